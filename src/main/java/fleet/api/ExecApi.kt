/*
 * Declares an RPC contract for querying processes, the platform and the environment on another
 * side, and for spawning a process whose stdin, control, stdout and stderr travel over channels.
 * It also adds caller-side helpers built on that contract. DeferredSerializer is registered for
 * every type used in this file.
 */
@file:UseSerializers(DeferredSerializer::class)

package fleet.api

import fleet.rpc.RemoteApi
import fleet.rpc.Rpc
import fleet.rpc.core.Blob
import fleet.rpc.core.DeferredSerializer
import fleet.util.toSortedMap
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.serialization.UseSerializers

@Rpc
interface ExecApi : RemoteApi<Unit> {
  suspend fun getProcessInfo(pid: Int): RemoteProcess?
  suspend fun getProcessList(): List<RemoteProcess>
  suspend fun getPlatform(): Platform
  suspend fun exec(
    executable: String,
    arguments: List<String>,
    workingDirectoryPath: ProtocolPath?,
    environment: EnvironmentOpts,
    stdin: ReceiveChannel<Blob>,
    control: ReceiveChannel<ProcessCommand>,
    stdout: SendChannel<Blob>,
    stderr: SendChannel<Blob>,
    pty: Pty?,
  ): RpcResult<SpawnedProcess, IOError>
  suspend fun which(name: String): ProtocolPath?
  suspend fun getEnvironmentInternal(): OsAwareEnvironment
}

/**
 * Process exit code or null if the status is not an exit code
 */
val ExitStatus.exitCode: Int? get() = if (this is ExitStatus.ExitCode) this.code else null

/**
 * Returns true only for an ExitCode of zero. Every other status kind counts as failure.
 */
fun ExitStatus.isSuccess(): Boolean = this is ExitStatus.ExitCode && this.code == 0

/**
 * On Windows the environment is sorted with case-insensitive keys
 */
suspend fun ExecApi.getEnvironment(): Map<String, String> {
  val (os, envMap) = getEnvironmentInternal()
  return when (os) {
    Os.Windows -> envMap.toSortedMap(String.CASE_INSENSITIVE_ORDER)
    else -> envMap
  }
}

suspend fun ExecApi.username(): String? {
  return getEnvironment().let {
    // getEnvironment and getPlatform are two separate remote calls. The OS picks the key: USERNAME
    // on Windows, USER elsewhere. The result is null when that variable is absent.
    if (getPlatform().os.isWindows) {
      it["USERNAME"]
    }
    else {
      it["USER"]
    }
  }
}
