/*
 * Serializable pairing of a project root id with its status.
 */
package fleet.api

import kotlinx.serialization.Serializable

@Serializable
data class ProjectStatusUpdate(
  val projectRootId: ProjectRootId,
  val status: ProjectRootStatus
)
