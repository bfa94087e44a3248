package fleet.api

import fleet.api.topology.ApiFqn
import fleet.rpc.core.InstanceId
import fleet.util.UID
import kotlinx.serialization.Serializable

/**
 * Each ApiFqn key maps to a single InstanceId, since map keys are unique.
 */
@Serializable
data class DocumentStatus(
  val uid: UID,
  /**
   * All used APIs on this document, mapped to instances
   */
  val apis: Map<ApiFqn, InstanceId>,
  val projects: List<ProjectRootId>,
)
