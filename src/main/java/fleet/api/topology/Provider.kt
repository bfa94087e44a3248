/*
 * Serializable record of a provider: the host it runs on, its route UID, an optional name and JSON
 * metadata, and capabilities keyed by ApiFqn.
 */
package fleet.api.topology

import fleet.api.HostId
import fleet.util.UID
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Only presentableName, servingHostId and meta may be null; capabilities is always present, though
 * it may be empty.
 */
@Serializable
data class Provider(
  val runningOnHostId: HostId,
  val presentableName: String?,
  @Deprecated("use fleet.common.topology.ServingHostKey")
  val servingHostId: HostId?,
  val route: UID,
  val meta: Map<String, JsonElement>?,
  val capabilities: Map<ApiFqn, ApiInstanceDescription>,
)
