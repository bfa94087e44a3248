package fleet.api

import fleet.util.serialization.DataSerializer
import kotlinx.serialization.builtins.serializer

/**
 * Writes a HostId as its bare id.
 */
class HostIdSerializer : DataSerializer<HostId, String>(String.serializer()) {
  override fun fromData(data: String): HostId = HostId(data)

  override fun toData(value: HostId): String = value.id
}
