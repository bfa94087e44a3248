/*
 * Sealed serializable root of location kinds, encoded polymorphically.
 */
package fleet.api

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable
sealed interface Location {

  @Serializable
  data object Unknown : Location {
    /**
     * Caches the generated serializer, creating it on first access.
     */
    val serializer: KSerializer<Unknown> by lazy { serializer() }
  }
}
