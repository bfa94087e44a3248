/*
 * Declares an RPC interface for listing and downloading a remote workspace's logs. Callers stream
 * RemoteLog entries from collectLogs, then pass each entry's LogFile to fetchLogFile to stream
 * that file's contents as blobs.
 */
package fleet.api.workspace

import fleet.api.FileAddress
import fleet.api.ProtocolPath
import fleet.api.topology.ApiKey
import fleet.rpc.RemoteApi
import fleet.rpc.Rpc
import fleet.rpc.core.Blob
import fleet.rpc.remoteApiDescriptor
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.Serializable

@Rpc
interface LogCollector : RemoteApi<LogCollectorMeta> {
  @Serializable
  data class LogFile(
    val path: ProtocolPath,
  )

  @Serializable
  data class RemoteLog(
    val relativePath: String,
    val ctime: Long?,
    val atime: Long?,
    val mtime: Long?,
    val logFile: LogFile,
  )

  suspend fun workspaceLogsLocation(): FileAddress

  suspend fun workspaceBackendLogsLocation(): FileAddress

  suspend fun collectLogs(): Flow<RemoteLog>

  suspend fun fetchLogFile(logFile: LogFile): Flow<Blob>

  /**
   * The companion delegates to an ApiKey built from this interface's descriptor and the metadata
   * serializer, so LogCollector itself serves as the lookup key.
   */
  companion object : ApiKey<LogCollector> by ApiKey.build(remoteApiDescriptor<LogCollector>(), LogCollectorMeta.serializer())
}
