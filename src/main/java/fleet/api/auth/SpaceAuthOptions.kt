/*
 * Serializable pair of a space instance string and a workspace ID.
 */
package fleet.api.auth

import fleet.api.WorkspaceId
import kotlinx.serialization.Serializable

@Serializable
data class SpaceAuthOptions(
  val spaceInstance: String,
  val workspaceId: WorkspaceId
)
