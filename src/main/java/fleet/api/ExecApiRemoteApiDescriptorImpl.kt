/*
 * Dispatches and describes ExecApi calls for the RPC layer by method name. call takes an
 * implementation and positional arguments, casts each argument to its declared type and invokes
 * the matching method. getSignature gives the RPC layer the parameter names, serializers and
 * channel kinds for the same names. clientStub wraps a proxy function into an ExecApiClientStub.
 * Method names, argument order and types must stay in step across call, getSignature and ExecApi.
 */
package fleet.api

import fleet.rpc.ParameterDescriptor
import fleet.rpc.RemoteApiDescriptor
import fleet.rpc.RemoteKind
import fleet.rpc.RpcSignature
import fleet.rpc.core.Blob
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlin.coroutines.Continuation

object ExecApiRemoteApiDescriptorImpl : RemoteApiDescriptor<ExecApi> {
  /**
   * The suppression covers the unchecked generic casts of the list and channel arguments.
   * Arguments are read by position, so for exec args[0] must be the executable and args[8] the
   * pty. A mismatched array fails with a cast or index error, and an unknown name throws
   * IllegalStateException through error.
   */
  @Suppress("UNCHECKED_CAST")
  override suspend fun call(impl: ExecApi, methodName: String, args: Array<Any?>): Any? = when (methodName) {
    "getProcessInfo" -> impl.getProcessInfo(args[0] as Int)
    "getProcessList" -> impl.getProcessList()
    "getPlatform" -> impl.getPlatform()
    "exec" -> impl.exec(
      args[0] as String,
      args[1] as List<String>,
      args[2] as ProtocolPath?,
      args[3] as EnvironmentOpts,
      args[4] as ReceiveChannel<Blob>,
      args[5] as ReceiveChannel<ProcessCommand>,
      args[6] as SendChannel<Blob>,
      args[7] as SendChannel<Blob>,
      args[8] as Pty?,
    )
    "which" -> impl.which(args[0] as String)
    "getEnvironmentInternal" -> impl.getEnvironmentInternal()
    else -> error("fleet.api.ExecApi does not have method $methodName")
  }

  /**
   * Fully qualified name that identifies this API; it matches the name used in the error messages
   * below.
   */
  override val apiFqn: String
    get() = "fleet.api.ExecApi"

  /**
   * Parameters are listed in the same order that call reads args. Plain values use RemoteKind.Data
   * with a serializer, made nullable where the interface type is nullable. stdin and control are
   * ReceiveChannel kinds and stdout and stderr are SendChannel kinds, each carrying Data elements
   * and passed the same false flag. The result of exec is serialized as an RpcResult of
   * SpawnedProcess or IOError.
   */
  override fun getSignature(methodName: String): RpcSignature {
    return when (methodName) {
      "getProcessInfo" -> RpcSignature(methodName, arrayOf(ParameterDescriptor("pid", RemoteKind.Data(Int.serializer()))),
                                       RemoteKind.Data(RemoteProcess.serializer().nullable))
      "getProcessList" -> RpcSignature(methodName, emptyArray(), RemoteKind.Data(ListSerializer(RemoteProcess.serializer())))
      "getPlatform" -> RpcSignature(methodName, emptyArray(), RemoteKind.Data(Platform.serializer()))
      "exec" -> RpcSignature(methodName, arrayOf(ParameterDescriptor("executable", RemoteKind.Data(String.serializer())),
                                                 ParameterDescriptor("arguments",
                                                                     RemoteKind.Data(ListSerializer(String.serializer()))),
                                                 ParameterDescriptor("workingDirectoryPath",
                                                                     RemoteKind.Data(ProtocolPath.serializer().nullable)),
                                                 ParameterDescriptor("environment", RemoteKind.Data(EnvironmentOpts.serializer())),
                                                 ParameterDescriptor("stdin", RemoteKind.ReceiveChannel(RemoteKind.Data(Blob.serializer()),
                                                                                                        false)),
                                                 ParameterDescriptor("control",
                                                                     RemoteKind.ReceiveChannel(RemoteKind.Data(ProcessCommand.serializer()),
                                                                                               false)),
                                                 ParameterDescriptor("stdout", RemoteKind.SendChannel(RemoteKind.Data(Blob.serializer()),
                                                                                                      false)),
                                                 ParameterDescriptor("stderr", RemoteKind.SendChannel(RemoteKind.Data(Blob.serializer()),
                                                                                                      false)),
                                                 ParameterDescriptor("pty", RemoteKind.Data(Pty.serializer().nullable)),),
                                   RemoteKind.Data(RpcResult.serializer(SpawnedProcess.serializer(), IOError.serializer())))
      "which" -> RpcSignature(methodName, arrayOf(ParameterDescriptor("name", RemoteKind.Data(String.serializer()))),
                              RemoteKind.Data(ProtocolPath.serializer().nullable))
      "getEnvironmentInternal" -> RpcSignature(methodName, emptyArray(), RemoteKind.Data(OsAwareEnvironment.serializer()))
      else -> error("fleet.api.ExecApi does not have method $methodName")
    }
  }

  /**
   * Builds the caller-side ExecApi. For each call, proxy receives the method name, the arguments
   * and a continuation.
   */
  override fun clientStub(proxy: (methodName: String, args: Array<Any?>, Continuation<Any?>) -> Any?): ExecApi =
    ExecApiClientStub(proxy)

}
