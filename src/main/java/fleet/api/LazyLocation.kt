/*
 * Describes a Location by provider, display title, icon and an open map of JSON values.
 */
package fleet.api

import fleet.api.codeinsight.ProtocolIcon
import fleet.api.topology.ProviderId
import fleet.api.topology.ProviderIdSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class LazyLocation(
  @Serializable(ProviderIdSerializer::class)
  val providerId: ProviderId,
  val title: String,
  val icon: ProtocolIcon,
  val data: Map<String, JsonElement>,
) : Location
