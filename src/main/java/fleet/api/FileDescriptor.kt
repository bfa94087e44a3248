/*
 * Declares a serializable sealed file descriptor whose one case, Address, wraps a FileAddress.
 */
package fleet.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed class FileDescriptor {
  @Serializable
  @SerialName("Address")
  data class Address(val fileAddress: FileAddress) : FileDescriptor()
}
