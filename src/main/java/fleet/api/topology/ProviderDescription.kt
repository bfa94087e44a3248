/*
 * Serializable record describing one provider, including its API capabilities keyed by ApiFqn.
 */
package fleet.api.topology

import fleet.api.HostId
import fleet.api.HostIdSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Only capabilities has no default, so decoding fails when it is absent.
 */
@Serializable
data class ProviderDescription(
  @Deprecated("use fleet.common.topology.ServingHostKey")
  @Serializable(with = HostIdSerializer::class)
  val servingHostId: HostId? = null,
  val presentableName: String? = null,
  val meta: Map<String, JsonElement>? = null,
  val capabilities: Map<ApiFqn, ApiInstanceDescription>,
)
