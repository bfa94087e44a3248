/*
 * Declares a remote search contract for file paths and text; its companion object is the lookup
 * key for this API.
 */
package fleet.api

import fleet.api.topology.ApiKey
import fleet.rpc.RemoteApi
import fleet.rpc.Rpc
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.serialization.serializer

@Rpc
interface FindApi : RemoteApi<Unit> {
  suspend fun findFile(projectId: ProjectRootId, query: List<String>, offset: Int, limit: Int, opts: PathSearchOpts): FindFileResult
  /**
   * Text matches stream out through results while commands arrive on control, so the call itself
   * returns nothing.
   */
  suspend fun findText(projectRoot: ProtocolPath, query: String, opts: TextSearchOpts, limit: Int, results: SendChannel<TextSearchItem>, control: ReceiveChannel<TextSearchControl>)
  companion object : ApiKey<FindApi> by ApiKey.build(FindApiRemoteApiDescriptorImpl, serializer<Unit>())
}
