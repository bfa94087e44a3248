package fleet.api.topology

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

/**
 * The Json that topology metadata is decoded with.
 */
val topologyJson: Json = Json

/**
 * The JsonElement that decodes as Unit.
 */
val JsonUnit: JsonElement = JsonObject(emptyMap())
