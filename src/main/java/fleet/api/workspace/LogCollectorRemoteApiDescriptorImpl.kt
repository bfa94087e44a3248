/*
 * Tells the RPC layer how LogCollector crosses the wire. getSignature gives each method's
 * parameters and return kind, call routes a name and positional arguments to a LogCollector, and
 * clientStub wraps a proxy in LogCollectorClientStub.
 */
package fleet.api.workspace

import fleet.api.FileAddress
import fleet.rpc.ParameterDescriptor
import fleet.rpc.RemoteApiDescriptor
import fleet.rpc.RemoteKind
import fleet.rpc.RpcSignature
import fleet.rpc.core.Blob
import kotlin.coroutines.Continuation

/**
 * Maps LogCollector method names to wire signatures and dispatches calls; unknown names throw
 * IllegalStateException.
 */
object LogCollectorRemoteApiDescriptorImpl : RemoteApiDescriptor<LogCollector> {
  /**
   * The two location methods share one signature, with no parameters and a FileAddress reply;
   * collectLogs and fetchLogFile reply with unshared flows.
   */
  override fun getSignature(methodName: String): RpcSignature = when (methodName) {
    "workspaceLogsLocation", "workspaceBackendLogsLocation" ->
      RpcSignature(methodName, emptyArray(), RemoteKind.Data(FileAddress.serializer()))
    "collectLogs" ->
      RpcSignature(methodName, emptyArray(), RemoteKind.Flow(RemoteKind.Data(LogCollector.RemoteLog.serializer()), isShared = false))
    "fetchLogFile" -> RpcSignature(
      methodName,
      arrayOf(ParameterDescriptor("logFile", RemoteKind.Data(LogCollector.LogFile.serializer()))),
      RemoteKind.Flow(RemoteKind.Data(Blob.serializer()), isShared = false),
    )
    else -> error("fleet.api.workspace.LogCollector does not have method $methodName")
  }

  /**
   * fetchLogFile reads its single argument at index 0; the other three methods ignore args.
   */
  override suspend fun call(impl: LogCollector, methodName: String, args: Array<Any?>): Any? = when (methodName) {
    "workspaceLogsLocation" -> impl.workspaceLogsLocation()
    "workspaceBackendLogsLocation" -> impl.workspaceBackendLogsLocation()
    "collectLogs" -> impl.collectLogs()
    "fetchLogFile" -> impl.fetchLogFile(args[0] as LogCollector.LogFile)
    else -> error("fleet.api.workspace.LogCollector does not have method $methodName")
  }

  override fun clientStub(proxy: (String, Array<Any?>, Continuation<Any?>) -> Any?): LogCollector = LogCollectorClientStub(proxy)

  /**
   * apiFqn is the same name quoted in the error messages of getSignature and call.
   */
  override val apiFqn: String = "fleet.api.workspace.LogCollector"
}
