/*
 * Implements ExecApi by turning each call into a method name and an argument array for the
 * constructor's handler, then casting whatever the handler yields to the method's declared return
 * type. The cast is the only type check. For generic types such as List or RpcResult it checks
 * only the class, so a wrongly shaped value surfaces later, where it is used.
 */
package fleet.api

import fleet.rpc.core.Blob
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.SendChannel
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * Each call passes the method name and its arguments, in parameter order, to invocationHandler.
 */
@Suppress("UNCHECKED_CAST")
class ExecApiClientStub(private val invocationHandler: (String, Array<Any?>, Continuation<Any?>) -> Any?) : ExecApi {
  /**
   * If the handler returns the coroutine suspension marker, the caller stays suspended until the
   * handler resumes c; any other return value becomes the result at once.
   */
  private suspend fun invoke(methodName: String, vararg args: Any?): Any? =
    suspendCoroutineUninterceptedOrReturn { c -> invocationHandler(methodName, arrayOf(*args), c) }

  override suspend fun getProcessInfo(pid: Int): RemoteProcess? = invoke("getProcessInfo", pid) as RemoteProcess?

  override suspend fun getProcessList(): List<RemoteProcess> = invoke("getProcessList") as List<RemoteProcess>

  override suspend fun getPlatform(): Platform = invoke("getPlatform") as Platform

  override suspend fun exec(
    executable: String,
    arguments: List<String>,
    workingDirectoryPath: ProtocolPath?,
    environment: EnvironmentOpts,
    stdin: ReceiveChannel<Blob>,
    control: ReceiveChannel<ProcessCommand>,
    stdout: SendChannel<Blob>,
    stderr: SendChannel<Blob>,
    pty: Pty?,
  ): RpcResult<SpawnedProcess, IOError> =
    invoke("exec", executable, arguments, workingDirectoryPath, environment, stdin, control, stdout, stderr, pty) as RpcResult<SpawnedProcess, IOError>

  override suspend fun which(name: String): ProtocolPath? = invoke("which", name) as ProtocolPath?

  override suspend fun getEnvironmentInternal(): OsAwareEnvironment = invoke("getEnvironmentInternal") as OsAwareEnvironment
}
