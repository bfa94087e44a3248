/*
 * Converts a ProviderId to its id string and back by wrapping it, so a round trip returns an equal
 * ProviderId.
 */
package fleet.api.topology

import fleet.util.serialization.DataSerializer
import kotlinx.serialization.builtins.serializer

/**
 * Writes a ProviderId as its bare id.
 */
class ProviderIdSerializer : DataSerializer<ProviderId, String>(String.serializer()) {
  override fun fromData(data: String): ProviderId = ProviderId(data)

  override fun toData(value: ProviderId): String = value.id
}
