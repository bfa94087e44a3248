package fleet.api

import fleet.api.topology.ApiKey
import fleet.api.topology.fqn
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

@Remote
interface ProjectRootsHookApi {
  suspend fun openProjectRoots(roots : List<ProjectRoot>) : Unit
  suspend fun getProjectRootStatuses() : Flow<ProjectStatusUpdate>
  suspend fun getDocumentStatuses() : DocumentSubscription
}

/**
 * Emits only roots whose status changed from the previous map; the first map emits every entry,
 * and removed roots emit nothing.
 */
fun projectStatusUpdates(state : Flow<Map<ProjectRootId, ProjectRootStatus>>) = flow {
  var current : Map<ProjectRootId, ProjectRootStatus> = mapOf()
  state.collect { map ->
    map.forEach { (key, value) ->
      if (value != current[key]) {
        emit(ProjectStatusUpdate(key, value))
      }
    }
    // The next map is diffed against this one.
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
 * Also requires apiKey's fqn among the status's apis.
 */
fun ProjectRootStatus.isReadyForRequests(apiKey : ApiKey<*>) : Boolean =
  (this is ProjectRootStatus.Ready && apis.containsKey(apiKey.fqn))
  || (this is ProjectRootStatus.Configuring && apis.containsKey(apiKey.fqn))
