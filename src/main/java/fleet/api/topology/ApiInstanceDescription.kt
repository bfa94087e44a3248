package fleet.api.topology

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * meta is the provider's metadata for the API, absent when it has none.
 */
@Serializable
data class ApiInstanceDescription(val meta: JsonElement?)
