/*
 * Serializable description of one project root, passed as a list to openProjectRoots; meta may be
 * null.
 */
package fleet.api

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class ProjectRoot(
  val id: ProjectRootId,
  val fileAddress: FileAddress,
  val projectType: String,
  val meta: Map<String, JsonElement>?,
)
