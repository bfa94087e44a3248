/*
 * Declares CodeInsightEditor as a serializable class with no properties.
 */
package fleet.api.workspace

import kotlinx.serialization.Serializable

@Serializable
class CodeInsightEditor
