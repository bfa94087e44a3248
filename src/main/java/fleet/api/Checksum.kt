/*
 * Serializable sealed variants for a checksum: not validated, a computed hash with its algorithm,
 * or a URL with its algorithm.
 */
package fleet.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed class Checksum {
  /**
   * Each SerialName is the value written as the polymorphic type discriminator, so renaming one
   * changes the serialized form.
   */
  @Serializable
  @SerialName("NotValidated")
  data object NotValidated : Checksum()

  @Serializable
  @SerialName("Computed")
  data class Computed(val hash: String, val algorithm: ChecksumAlgorithm) : Checksum()

  @Serializable
  @SerialName("Url")
  data class Url(val url: String, val algorithm: ChecksumAlgorithm) : Checksum()
}
