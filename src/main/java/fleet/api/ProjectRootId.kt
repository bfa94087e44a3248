/*
 * Declares ProjectRootId, a data class around a UID, serialized by ProjectRootIdSerializer.
 */
package fleet.api

import fleet.util.UID
import kotlinx.serialization.Serializable

@Serializable(with = ProjectRootIdSerializer::class)
data class ProjectRootId(val uid: UID)
