/*
 * Implements LogCollector by forwarding each call to the constructor's handler as a method name
 * and an argument array, then casting the result.
 */
package fleet.api.workspace

import fleet.api.FileAddress
import fleet.rpc.core.Blob
import kotlinx.coroutines.flow.Flow
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * Each call passes the method name and its arguments, in parameter order, to invocationHandler.
 */
@Suppress("UNCHECKED_CAST")
class LogCollectorClientStub(private val invocationHandler: (String, Array<Any?>, Continuation<Any?>) -> Any?) : LogCollector {
  private suspend fun invoke(methodName: String, vararg args: Any?): Any? =
    suspendCoroutineUninterceptedOrReturn { c -> invocationHandler(methodName, arrayOf(*args), c) }

  /**
   * A null result fails the cast to the non-null FileAddress.
   */
  override suspend fun workspaceLogsLocation(): FileAddress = invoke("workspaceLogsLocation") as FileAddress

  override suspend fun workspaceBackendLogsLocation(): FileAddress = invoke("workspaceBackendLogsLocation") as FileAddress

  override suspend fun collectLogs(): Flow<LogCollector.RemoteLog> = invoke("collectLogs") as Flow<LogCollector.RemoteLog>

  /**
   * The log file is passed along as given. The returned Flow is checked only by its class, so its
   * Blob element type goes unchecked here.
   */
  override suspend fun fetchLogFile(logFile: LogCollector.LogFile): Flow<Blob> = invoke("fetchLogFile", logFile) as Flow<Blob>
}
