/*
 * Describes the two remote methods of FindApi, findFile and findText, to the RPC layer.
 * getSignature gives each parameter's name and serializer or channel kind, call passes a
 * positional argument array to a real FindApi, and clientStub builds the caller-side proxy. The
 * parameter order in each signature must match the indices that call reads, because arguments are
 * cast by position.
 */
package fleet.api

import fleet.rpc.ParameterDescriptor
import fleet.rpc.RemoteApiDescriptor
import fleet.rpc.RemoteKind
import fleet.rpc.RpcSignature
import kotlin.coroutines.Continuation
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer

object FindApiRemoteApiDescriptorImpl : RemoteApiDescriptor<FindApi> {
  /**
   * Any method name other than the two listed throws IllegalStateException through error, so an
   * unknown method fails at lookup instead of being ignored.
   */
  override fun getSignature(methodName: String): RpcSignature = when (methodName) {
    "findFile" -> RpcSignature(
      methodName = "findFile",
      parameterDescriptors = arrayOf(
        ParameterDescriptor("projectId", RemoteKind.Data(ProjectRootId.serializer())),
        ParameterDescriptor("query", RemoteKind.Data(ListSerializer(String.serializer()))),
        ParameterDescriptor("offset", RemoteKind.Data(Int.serializer())),
        ParameterDescriptor("limit", RemoteKind.Data(Int.serializer())),
        ParameterDescriptor("opts", RemoteKind.Data(PathSearchOpts.serializer()))
      ),
      returnKind = RemoteKind.Data(FindFileResult.serializer()),
    )
    "findText" -> RpcSignature(
      methodName = "findText",
      parameterDescriptors = arrayOf(
        ParameterDescriptor("projectRoot", RemoteKind.Data(ProtocolPath.serializer())),
        ParameterDescriptor("query", RemoteKind.Data(String.serializer())),
        ParameterDescriptor("opts", RemoteKind.Data(TextSearchOpts.serializer())),
        ParameterDescriptor("limit", RemoteKind.Data(Int.serializer())),
        ParameterDescriptor("results", RemoteKind.SendChannel(RemoteKind.Data(TextSearchItem.serializer()), false)),
        ParameterDescriptor("control", RemoteKind.ReceiveChannel(RemoteKind.Data(TextSearchControl.serializer()), false))
      ),
      returnKind = RemoteKind.Data(Unit.serializer()),
    )
    else -> error("fleet.api.FindApi does not have method $methodName")
  }

  /**
   * Numeric arguments are cast to Number and then narrowed with toInt, so a boxed Long or other
   * numeric type still works. The findText result is dropped with let, so that branch yields Unit,
   * matching its declared return kind.
   */
  override suspend fun call(impl: FindApi, methodName: String, args: Array<Any?>): Any? {
    return when (methodName) {
      "findFile" -> impl.findFile(
        args[0] as ProjectRootId,
        args[1] as List<String>,
        (args[2] as Number).toInt(),
        (args[3] as Number).toInt(),
        args[4] as PathSearchOpts,
      )
      "findText" -> impl.findText(
        args[0] as ProtocolPath,
        args[1] as String,
        args[2] as TextSearchOpts,
        (args[3] as Number).toInt(),
        args[4] as SendChannel<TextSearchItem>,
        args[5] as ReceiveChannel<TextSearchControl>,
      ).let { }
      else -> error("fleet.api.FindApi does not have method $methodName")
    }
  }

  /**
   * Wraps the given proxy function in FindApiClientStub.
   */
  override fun clientStub(proxy: (String, Array<Any?>, Continuation<Any?>) -> Any?): FindApi = FindApiClientStub(proxy)

  override val apiFqn: String = "fleet.api.FindApi"
}
