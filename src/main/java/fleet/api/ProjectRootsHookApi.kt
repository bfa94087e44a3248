/*
 * Declares the RPC interface for opening project roots and watching document and root statuses,
 * plus helpers over ProjectRootStatus. projectStatusUpdates turns a stream of whole status maps
 * into one update per changed root. The predicates sort a status into terminal or request-ready.
 */
package fleet.api

import fleet.api.topology.ApiKey
import fleet.api.topology.fqn
import fleet.rpc.RemoteApi
import fleet.rpc.remoteApiDescriptor
import fleet.rpc.Rpc
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.serializer

@Rpc
interface ProjectRootsHookApi : RemoteApi<Unit> {

  companion object : ApiKey<ProjectRootsHookApi> by ApiKey.build(
     remoteApiDescriptor<ProjectRootsHookApi>(),
     serializer<Unit>()
  )

  suspend fun openProjectRoots(roots: List<ProjectRoot>)

  suspend fun getDocumentStatuses(): DocumentSubscription

  suspend fun getProjectRootStatuses(): Flow<ProjectStatusUpdate>

}

/**
 * current starts empty, so the first map emits every entry; then {A: Ready, B: Failed} after {A:
 * Ready} emits only B, and a root dropped from the map emits nothing.
 */
fun projectStatusUpdates(state : Flow<Map<ProjectRootId, ProjectRootStatus>>) = flow {
  var current : Map<ProjectRootId, ProjectRootStatus> = mapOf()
  state.collect { map ->
    map.forEach { (key, value) ->
      if (value != current[key]) {
        emit(ProjectStatusUpdate(key, value))
      }
    }
    current = map
  }
}

fun ProjectRootStatus.isTerminal() : Boolean =
  this is ProjectRootStatus.Ready
  || this is ProjectRootStatus.Failed
  || this is ProjectRootStatus.Ignored

@Deprecated("specify apiKey")
fun ProjectRootStatus.isReadyForRequests() : Boolean =
  this is ProjectRootStatus.Ready || this is ProjectRootStatus.Configuring

/**
 * Unlike the deprecated overload, Ready or Configuring only counts when apis holds the key's fqn.
 */
fun ProjectRootStatus.isReadyForRequests(apiKey : ApiKey<*>) : Boolean =
  (this is ProjectRootStatus.Ready && apis.containsKey(apiKey.fqn))
  || (this is ProjectRootStatus.Configuring && apis.containsKey(apiKey.fqn))
