/*
 * Serializable record of one file entry; only name and type are required, and the content hash
 * uses BlobSerializer.
 */
package fleet.api

import fleet.rpc.core.Blob
import fleet.rpc.core.BlobSerializer
import kotlinx.serialization.Serializable

@Serializable
data class FileInfo(
  val name: String,
  val fileType: FileType,
  val symlinkTarget: SymlinkTarget? = null,
  val attributes: FileAttributes? = null,
  @Serializable(with = BlobSerializer::class)
  val contentSha1: Blob? = null
)
