/*
 * Describes a project root's status as a sealed, serializable set of states; each SerialName fixes
 * the type discriminator written in polymorphic encoding, so renaming a Kotlin class leaves the
 * encoded form unchanged.
 */
package fleet.api

import fleet.api.topology.ApiFqn
import fleet.rpc.core.InstanceId
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed interface ProjectRootStatus {
  @Serializable
  @SerialName("Ignored")
  data object Ignored : ProjectRootStatus

  @Serializable
  @SerialName("Failed")
  data class Failed(
    val reason: String,
  ) : ProjectRootStatus

  @Serializable
  @SerialName("Opening")
  data object Opening : ProjectRootStatus

  /**
   * Carries the same API-to-instance map shape as Ready, plus a description string.
   */
  @Serializable
  @SerialName("Configuring")
  data class Configuring(val apis: Map<ApiFqn, InstanceId>, val description: String) : ProjectRootStatus

  @Serializable
  @SerialName("Ready")
  data class Ready(val apis: Map<ApiFqn, InstanceId>) : ProjectRootStatus
}
