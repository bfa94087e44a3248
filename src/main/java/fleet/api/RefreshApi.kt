/*
 * Declares a remote interface that, given a project root and an optional epoch, returns a flow of
 * serializable updates. An update opens a pass for a root file id, lists one entry's named
 * children with their file or directory metadata, or closes a pass with an epoch. Visitor has one
 * suspend callback for each update kind.
 */
package fleet.api

import fleet.api.topology.ApiKey
import fleet.rpc.RemoteApi
import fleet.rpc.Rpc
import fleet.rpc.remoteApiDescriptor
import fleet.util.UID
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.serializer

@Rpc
interface RefreshApi : RemoteApi<Unit> {

  @Serializable
  @JvmInline
  value class FileId(val id: Int)

  @Serializable
  data class Epoch(
    val sessionId: UID,
    val ts: Int
  )

  @Serializable
  data class Child(
    val fileId: FileId,
    val fileMeta: FileMeta
  )

  @Serializable
  sealed interface FileMeta {
    @Serializable
    @SerialName("File")
    data class File(val mtime: Long, val fileSize: Int) : FileMeta

    @Serializable
    @SerialName("Directory")
    data object Directory : FileMeta
  }

  @Serializable
  sealed interface Update {
    @Serializable
    @SerialName("PassStarted")
    data class PassStarted(
      val rootId: FileId
    ) : Update

    @Serializable
    @SerialName("Entry")
    data class Entry(
      val fileId: FileId,
      val children: Map<String, Child>
    ) : Update

    @Serializable
    @SerialName("PassEnded")
    data class PassEnded(
      val epoch: Epoch
    ) : Update
  }

  interface Visitor {
    suspend fun onPassStarted(rootId: FileId)
    suspend fun onEntry(fileId: FileId, children: Map<String, Child>)
    suspend fun onPassEnded(epoch: Epoch)
  }

  suspend fun visit(rootId: ProjectRootId, epoch: Epoch?): Flow<Update>

  companion object : ApiKey<RefreshApi> by ApiKey.build(remoteApiDescriptor<RefreshApi>(), serializer<Unit>())
}
