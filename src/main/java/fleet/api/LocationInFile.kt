/*
 * Sealed Location subtype whose every implementation exposes a file descriptor.
 */
package fleet.api

import kotlinx.serialization.Serializable

@Serializable
sealed interface LocationInFile : Location {
  val file: FileDescriptor
}
