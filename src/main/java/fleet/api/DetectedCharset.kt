/*
 * Models detected encodings as three serializable cases: binary content, a named charset, or
 * unknown with a fallback charset name.
 */
package fleet.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed class DetectedCharset {
  @Serializable
  @SerialName("Binary")
  data object Binary : DetectedCharset()

  @Serializable
  @SerialName("Charset")
  data class Charset(val name: String) : DetectedCharset()

  @Serializable
  @SerialName("Unknown")
  data class Unknown(val fallbackCharset: String) : DetectedCharset()
}
