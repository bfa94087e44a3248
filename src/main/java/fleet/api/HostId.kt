/*
 * Declares HostId, a one-string data class serialized through HostIdSerializer.
 */
package fleet.api

import kotlinx.serialization.Serializable

@Serializable(with = HostIdSerializer::class)
data class HostId(val id: String)
