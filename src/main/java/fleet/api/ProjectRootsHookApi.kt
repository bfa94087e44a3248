package fleet.api

import fleet.api.topology.ApiKey
import fleet.rpc.RemoteApi
import fleet.rpc.remoteApiDescriptor
import fleet.rpc.Rpc
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.serializer

@Rpc
interface ProjectRootsHookApi : RemoteApi<Unit> {

  /**
   * The companion doubles as the key that locates this API; Unit matches RemoteApi<Unit>.
   */
  companion object : ApiKey<ProjectRootsHookApi> by ApiKey.build(
     remoteApiDescriptor<ProjectRootsHookApi>(),
     serializer<Unit>()
  )

  suspend fun openProjectRoots(roots: List<ProjectRoot>)

  suspend fun getDocumentStatuses(): DocumentSubscription

  suspend fun getProjectRootStatuses(): Flow<ProjectStatusUpdate>

}
