// Plays the caller's part for ProjectRootsHookApi: serves it on a flow of statuses, carries each
// client call to the descriptor through JSON with the tests' loopback, opens a project root for each
// path given and prints the status updates until every root is terminal.
import fleet.api.DocumentSubscription
import fleet.api.FileAddress
import fleet.api.FindApi
import fleet.api.Os
import fleet.api.ProjectRoot
import fleet.api.ProjectRootId
import fleet.api.ProjectRootStatus
import fleet.api.ProjectRootsHookApi
import fleet.api.ProjectRootsHookApiRemoteApiDescriptorImpl
import fleet.api.ProtocolPath
import fleet.api.isTerminal
import fleet.api.loopback
import fleet.api.projectStatusUpdates
import fleet.api.topology.fqn
import fleet.rpc.core.InstanceId
import fleet.rpc.core.RpcFlow
import fleet.util.UID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.transformWhile
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import java.io.File

/** Serves project roots: each opens, configures, and is ready if it is a directory here. */
class ProjectRoots(private val scope: CoroutineScope) : ProjectRootsHookApi {
  /**
   * Holds the latest status for each root id. Each write replaces the whole map, so collectors of
   * the StateFlow see a new value.
   */
  private val statuses = MutableStateFlow(mapOf<ProjectRootId, ProjectRootStatus>())

  /**
   * update retries the read-modify-write if another root's coroutine changes the map meanwhile;
   * adding a pair replaces any earlier status for that id.
   */
  private fun set(id: ProjectRootId, status: ProjectRootStatus) = statuses.update { it + (id to status) }

  override suspend fun openProjectRoots(roots: List<ProjectRoot>) {
    // Every root is marked Opening before any job starts, so status readers see all the roots at
    // once.
    roots.forEach { set(it.id, ProjectRootStatus.Opening) }
    // The jobs run in the injected scope, so this call returns at once, and each root advances on
    // its own after 100 and then 200 ms.
    for (root in roots) scope.launch {
      val apis = mapOf(FindApi.fqn to InstanceId("find-${root.id.uid.id}"))
      delay(100)
      set(root.id, ProjectRootStatus.Configuring(apis, "indexing"))
      delay(100)
      // Only a Linux-form path that names an existing local directory becomes Ready; a
      // Windows-form path always ends as Failed.
      val isDirectory = root.fileAddress.path.os == Os.Linux && File(root.fileAddress.path.toString()).isDirectory
      set(root.id, if (isDirectory) ProjectRootStatus.Ready(apis) else ProjectRootStatus.Failed("no such directory"))
    }
  }

  override suspend fun getProjectRootStatuses() = projectStatusUpdates(statuses)

  override suspend fun getDocumentStatuses() = DocumentSubscription(listOf(), RpcFlow(emptyFlow()))
}

fun main(args: Array<String>): Unit = runBlocking {
  val client = loopback(ProjectRootsHookApiRemoteApiDescriptorImpl, ProjectRoots(this))

  // With no arguments the working directory is used. The Linux form is tried first, and arguments
  // that parse in neither form are printed and dropped.
  val paths = args.ifEmpty { arrayOf(System.getProperty("user.dir")) }.mapNotNull { arg ->
    val path = ProtocolPath.ofOrNull(arg, Os.Linux) ?: ProtocolPath.ofOrNull(arg, Os.Windows)
    println(if (path == null) "$arg: not an absolute path" else "$arg: ${path.os} path, root ${path.root}, components ${path.components}, printed $path")
    path
  }
  if (paths.isEmpty()) return@runBlocking
  // Ids follow each path's position among the parsed paths, so with the arguments "x /a" the root
  // for /a gets root-0.
  val roots = paths.mapIndexed { i, path -> ProjectRoot(ProjectRootId(UID("root-$i")), FileAddress(path), "example", null) }
  client.openProjectRoots(roots)

  val latest = mutableMapOf<ProjectRootId, ProjectRootStatus>()
  // transformWhile emits before it tests, so the update that makes the last root terminal is still
  // printed before collection stops.
  client.getProjectRootStatuses().transformWhile { update ->
    emit(update)
    latest[update.projectRootId] = update.status
    // A root with no status yet counts as not terminal.
    roots.any { latest[it.id]?.isTerminal() != true }
  }.collect { update ->
    println("${roots.first { it.id == update.projectRootId }.fileAddress.path}: ${update.status}")
  }
  // runBlocking waits for its children, so any still running in this scope are cancelled to let
  // main return.
  coroutineContext.cancelChildren()
}
