/*
 * Declares ProviderId, a one-string data class serialized through ProviderIdSerializer.
 */
package fleet.api.topology

import kotlinx.serialization.Serializable

@Serializable(with = ProviderIdSerializer::class)
data class ProviderId(val id: String)
