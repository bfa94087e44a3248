/*
 * A serializable offset within a file; a bare FileAddress is wrapped as FileDescriptor.Address.
 */
package fleet.api

import kotlinx.serialization.Serializable

@Serializable
data class SourcePosition(override val file: FileDescriptor, val offset: Long) : LocationInFile {
  constructor(fileAddress: FileAddress, offset: Long) : this(FileDescriptor.Address(fileAddress), offset)
}
