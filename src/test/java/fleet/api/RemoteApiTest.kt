/*
 * Drives each remote API through loopback. loopback sends Data arguments and results through JSON
 * using the API's descriptor and calls a local implementation, while channels and deferreds pass
 * by reference. Implementations are either objects that delegate unlisted methods to an empty impl
 * proxy, or impl maps from method name to a lambda over the positional arguments, with the
 * trailing continuation already dropped. Each test checks that arguments arrive in parameter order
 * and that results, flow elements and channel traffic come back intact. The last test checks every
 * descriptor's error for an unknown method name.
 */
package fleet.api

import fleet.api.topology.EndpointDescription
import fleet.api.topology.ProviderDescription
import fleet.api.topology.ProviderId
import fleet.api.topology.TopologyEndpointApi
import fleet.api.topology.TopologyEndpointApiRemoteApiDescriptorImpl
import fleet.api.topology.fqn
import fleet.api.workspace.LogCollector
import fleet.api.workspace.LogCollectorRemoteApiDescriptorImpl
import fleet.rpc.RemoteApiDescriptor
import fleet.rpc.core.Blob
import fleet.rpc.core.InstanceId
import fleet.rpc.core.RpcFlow
import fleet.util.UID
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.toList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class RemoteApiTest {
  /**
   * root is the Linux path under which the tests build child paths. rootId is the id that the
   * FindApi, ProjectRootsHookApi and RefreshApi calls pass or compare.
   */
  private val root = ProtocolPath.of("/project", Os.Linux)
  private val rootId = ProjectRootId(UID("root-1"))

  @Test
  fun `FsApi streams a file's chunks and answers a write with a deferred`() = runBlocking {
    val written = mutableListOf<String>()
    // Only readFile and writeFile are overridden. Every other FsApi method goes to an impl proxy
    // that has no methods, so calling one throws.
    val fs = loopback(FsApiRemoteApiDescriptorImpl, object : FsApi by impl<FsApi>() {
      override suspend fun readFile(path: ProtocolPath, byteStream: SendChannel<RpcResult<Blob, IOError>>): RpcResult<Unit, IOError> {
        // Sends one Success chunk per path component, then closes the channel so that the caller's
        // toList can end.
        path.components.forEach { byteStream.send(RpcResult.Success(Blob(it.toByteArray()))) }
        byteStream.close()
        return RpcResult.Success(Unit)
      }

      override suspend fun writeFile(path: ProtocolPath, byteStream: ReceiveChannel<Blob>, expectedHash: Blob?, openMode: OpenMode): Deferred<RpcResult<Blob, IOError>> {
        // Drains the whole channel before answering, so the caller must close it first. The test
        // does this after two sends into a buffer of two.
        byteStream.toList().forEach { written += it.bytes.decodeToString() }
        return CompletableDeferred(RpcResult.Failure(IOError("read-only: $path")))
      }
    })

    val chunks = Channel<RpcResult<Blob, IOError>>()
    // readFile runs in its own coroutine because chunks has no buffer, so each send waits for the
    // receive below. The path /project/a/b yields three chunks: project, a and b.
    launch { assertEquals(RpcResult.Success(Unit), fs.readFile(root.child("a", "b"), chunks)) }
    assertEquals(listOf("project", "a", "b"), chunks.toList().map { (it as RpcResult.Success).value.bytes.decodeToString() })

    val bytes = Channel<Blob>(2).apply { send(Blob("x".toByteArray())); send(Blob("y".toByteArray())); close() }
    // The path passes through JSON and comes back equal, so the error text reads /project.
    assertEquals(RpcResult.Failure(IOError("read-only: /project")), fs.writeFile(root, bytes, null, OpenMode()).await())
    assertEquals(listOf("x", "y"), written)
  }

  @Test
  fun `ExecApi runs a process whose stdin is echoed to stdout`() = runBlocking {
    val exec = loopback(ExecApiRemoteApiDescriptorImpl, impl<ExecApi>("exec" to { args ->
      val stdin = args[4] as ReceiveChannel<*>
      val stdout = args[6] as SendChannel<Any?>
      val argv = args[1] as List<*>
      // The lambda is not a suspend function, so runBlocking copies stdin to stdout. stdout has a
      // buffer of one, so the single blob fits without a reader and close follows.
      runBlocking { for (blob in stdin) stdout.send(blob); stdout.close() }
      // Success comes back only if the command, argv and the null third argument arrived as sent.
      // An argument that is misplaced or changed by encoding shows up as Failure.
      if (args[0] == "cat" && argv == listOf("-") && args[2] == null) RpcResult.Success(SpawnedProcess()) else RpcResult.Failure(IOError("bad call"))
    }))
    val stdin = Channel<Blob>(1).apply { send(Blob("hello".toByteArray())); close() }
    val stdout = Channel<Blob>(1)
    val result = exec.exec("cat", listOf("-"), null, EnvironmentOpts(), stdin, Channel(), stdout, Channel(), null)
    assertTrue(result is RpcResult.Success)
    assertEquals("hello", stdout.receive().bytes.decodeToString())
  }

  @Test
  fun `FindApi finds files and streams text search results`() = runBlocking {
    // findFile maps the names in args[1] to children of root and returns args[2] minus args[3].
    // Called with 10 and 5 it gives 5, which checks both the order and the values of the two Ints.
    // findText sends one item into args[4] and closes it.
    val find = loopback(FindApiRemoteApiDescriptorImpl, impl<FindApi>(
      "findFile" to { args -> FindFileResult((args[1] as List<*>).map { root.child(it as String) }, args[2] as Int - args[3] as Int) },
      "findText" to { args -> runBlocking { (args[4] as SendChannel<Any?>).send(TextSearchItem()); (args[4] as SendChannel<*>).close() } },
    ))
    val result = find.findFile(rootId, listOf("a.kt", "b.kt"), 10, 5, PathSearchOpts())
    assertEquals(FindFileResult(listOf(root.child("a.kt"), root.child("b.kt")), 5), result)

    val items = Channel<TextSearchItem>(1)
    // items has a buffer of one, so the single send completes inside the call. toList then reads
    // it and stops at the close.
    find.findText(root, "needle", TextSearchOpts(), 1, items, Channel())
    assertEquals(1, items.toList().size)
  }

  @Test
  fun `ProjectReportApi collects a report`() = runBlocking {
    val report = ProjectReport(totalFileSize = 42, filesCount = 2, filesByType = listOf())
    // The result is report with filesCount set to the number of types passed, or null unless
    // args[0] still equals root after the round trip. Three types give filesCount 3.
    val api = loopback(ProjectReportApiRemoteApiDescriptorImpl, impl<ProjectReportApi>("collectReport" to { args ->
      report.copy(filesCount = (args[1] as List<*>).size, filesByType = listOf()).takeIf { args[0] == root }
    }))
    assertEquals(report.copy(filesCount = 3), api.collectReport(root, listOf(ReportFileType(), ReportFileType(), ReportFileType())))
  }

  @Test
  fun `ProjectRootsHookApi opens roots and streams their statuses`() = runBlocking {
    // statuses starts empty. openProjectRoots replaces it with a Ready status per root, keyed by
    // id and exposing FindApi under an InstanceId equal to the project type.
    val statuses = MutableStateFlow(mapOf<ProjectRootId, ProjectRootStatus>())
    val hook = loopback(ProjectRootsHookApiRemoteApiDescriptorImpl, object : ProjectRootsHookApi {
      override suspend fun openProjectRoots(roots: List<ProjectRoot>) {
        statuses.value = roots.associate { it.id to ProjectRootStatus.Ready(mapOf(FindApi.fqn to InstanceId(it.projectType))) }
      }

      override suspend fun getDocumentStatuses() = DocumentSubscription(listOf(), RpcFlow(flowOf()))

      override suspend fun getProjectRootStatuses(): Flow<ProjectStatusUpdate> = projectStatusUpdates(statuses)
    })
    hook.openProjectRoots(listOf(ProjectRoot(rootId, FileAddress(root), "kotlin", null)))
    // openProjectRoots has already set the map, so the state flow's current value holds rootId and
    // first gets its Ready update at once.
    val update = hook.getProjectRootStatuses().first()
    assertEquals(ProjectStatusUpdate(rootId, ProjectRootStatus.Ready(mapOf(FindApi.fqn to InstanceId("kotlin")))), update)
    // The empty initial status list survives the JSON trip as an empty list.
    assertEquals(listOf<DocumentStatus>(), hook.getDocumentStatuses().initialStatuses)
  }

  @Test
  fun `TopologyEndpointApi streams providers and describes one`() = runBlocking {
    val described = ProviderDescription(presentableName = "local", capabilities = mapOf())
    // providers emits two sets. providerDescription answers only for p2 and gives null for any
    // other id.
    val topology = loopback(TopologyEndpointApiRemoteApiDescriptorImpl, impl<TopologyEndpointApi>(
      "providers" to { flowOf(setOf(ProviderId("p1")), setOf(ProviderId("p1"), ProviderId("p2"))) },
      "providerDescription" to { args -> described.takeIf { args[0] == ProviderId("p2") } },
      "endpointDescription" to { EndpointDescription() },
    ))
    // Flow elements go through JSON one at a time, so both sets come back in order.
    assertEquals(listOf(setOf(ProviderId("p1")), setOf(ProviderId("p1"), ProviderId("p2"))), topology.providers().toList())
    assertEquals(described, topology.providerDescription(ProviderId("p2")))
    // A null result passes through Data serialization as null.
    assertNull(topology.providerDescription(ProviderId("p1")))
  }

  @Test
  fun `RefreshApi visits a root as a flow of updates`() = runBlocking {
    // The epoch travels as an argument and must come back equal inside PassEnded.
    val epoch = RefreshApi.Epoch(UID("session"), 3)
    val refresh = loopback(RefreshApiRemoteApiDescriptorImpl, impl<RefreshApi>("visit" to { args ->
      val root = RefreshApi.FileId(if (args[0] == rootId) 1 else -1)
      flowOf(RefreshApi.Update.PassStarted(root),
             RefreshApi.Update.Entry(root, mapOf("a.txt" to RefreshApi.Child(RefreshApi.FileId(2), RefreshApi.FileMeta.File(5, 6)))),
             RefreshApi.Update.PassEnded(args[1] as RefreshApi.Epoch))
    }))
    val updates = refresh.visit(rootId, epoch).toList()
    assertEquals(RefreshApi.Update.PassStarted(RefreshApi.FileId(1)), updates.first())
    // The child map keeps its File meta intact: mtime 5 and size 6.
    assertEquals(RefreshApi.FileMeta.File(5, 6), (updates[1] as RefreshApi.Update.Entry).children.getValue("a.txt").fileMeta)
    assertEquals(RefreshApi.Update.PassEnded(epoch), updates.last())
  }

  @Test
  fun `LogCollector lists logs and fetches one as a flow of blobs`() = runBlocking {
    // The path is /project/log/a.log. fetchLogFile answers with the bytes of its name, so getName
    // must give "a.log".
    val logFile = LogCollector.LogFile(root.child("log", "a.log"))
    val logs = loopback(LogCollectorRemoteApiDescriptorImpl, impl<LogCollector>(
      "workspaceLogsLocation" to { FileAddress(root.child("log")) },
      "workspaceBackendLogsLocation" to { FileAddress(root.child("backend")) },
      "collectLogs" to { flowOf(LogCollector.RemoteLog("a.log", null, 1, 2, logFile)) },
      "fetchLogFile" to { args -> flowOf(Blob((args[0] as LogCollector.LogFile).path.getName().toByteArray())) },
    ))
    assertEquals(FileAddress(root.child("log")), logs.workspaceLogsLocation())
    assertEquals(FileAddress(root.child("backend")), logs.workspaceBackendLogsLocation())
    assertEquals(listOf(LogCollector.RemoteLog("a.log", null, 1, 2, logFile)), logs.collectLogs().toList())
    assertEquals("a.log", logs.fetchLogFile(logFile).first().bytes.decodeToString())
  }

  @Test
  fun `unknown methods throw in every descriptor, and api keys give their fqn`() {
    // Every descriptor is listed so that each one is checked the same way.
    val descriptors: List<RemoteApiDescriptor<*>> = listOf(
      FsApiRemoteApiDescriptorImpl, ExecApiRemoteApiDescriptorImpl, FindApiRemoteApiDescriptorImpl,
      ProjectReportApiRemoteApiDescriptorImpl, ProjectRootsHookApiRemoteApiDescriptorImpl,
      TopologyEndpointApiRemoteApiDescriptorImpl, RefreshApiRemoteApiDescriptorImpl, LogCollectorRemoteApiDescriptorImpl)
    for (descriptor in descriptors) {
      @Suppress("UNCHECKED_CAST")
      val anyDescriptor = descriptor as RemoteApiDescriptor<Any?>
      val error = assertThrows<IllegalStateException> { anyDescriptor.getSignature("nope") }
      // The message joins the api's fqn and the method name in this fixed form.
      assertEquals("${descriptor.apiFqn} does not have method nope", error.message)
      assertThrows<IllegalStateException> { runBlocking { anyDescriptor.call(null, "nope", arrayOf()) } }
    }
    // fqn on each api gives a key whose fqn string is the interface's full name, including the
    // workspace package for LogCollector.
    assertEquals("fleet.api.FindApi", FindApi.fqn.fqn)
    assertEquals("fleet.api.ProjectRootsHookApi", ProjectRootsHookApi.fqn.fqn)
    assertEquals("fleet.api.RefreshApi", RefreshApi.fqn.fqn)
    assertEquals("fleet.api.workspace.LogCollector", LogCollector.fqn.fqn)
  }
}
