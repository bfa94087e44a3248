/*
 * Tells the RPC layer how RefreshApi crosses the wire. getSignature names visit's parameters and
 * their serializers, call unpacks a positional argument array onto a RefreshApi, and clientStub
 * wraps a proxy in RefreshApiClientStub.
 */
package fleet.api

import fleet.rpc.ParameterDescriptor
import fleet.rpc.RemoteApiDescriptor
import fleet.rpc.RemoteKind
import fleet.rpc.RpcSignature
import kotlinx.serialization.builtins.nullable
import kotlin.coroutines.Continuation

/**
 * Maps RefreshApi method names to wire signatures and dispatches calls; unknown names throw
 * IllegalStateException.
 */
object RefreshApiRemoteApiDescriptorImpl : RemoteApiDescriptor<RefreshApi> {
  /**
   * visit replies with an unshared flow of Update values, each serialized as data.
   */
  override fun getSignature(methodName: String): RpcSignature = when (methodName) {
    "visit" -> RpcSignature(
      methodName = "visit",
      parameterDescriptors = arrayOf(
        ParameterDescriptor("rootId", RemoteKind.Data(ProjectRootId.serializer())),
        ParameterDescriptor("epoch", RemoteKind.Data(RefreshApi.Epoch.serializer().nullable)),
      ),
      returnKind = RemoteKind.Flow(RemoteKind.Data(RefreshApi.Update.serializer()), isShared = false),
    )
    else -> error("fleet.api.RefreshApi does not have method $methodName")
  }

  /**
   * args must hold rootId and then epoch, matching the order of the signature's descriptors and of
   * the stub's array; epoch may be null.
   */
  override suspend fun call(impl: RefreshApi, methodName: String, args: Array<Any?>): Any? = when (methodName) {
    "visit" -> impl.visit(args[0] as ProjectRootId, args[1] as RefreshApi.Epoch?)
    else -> error("fleet.api.RefreshApi does not have method $methodName")
  }

  override fun clientStub(proxy: (String, Array<Any?>, Continuation<Any?>) -> Any?): RefreshApi = RefreshApiClientStub(proxy)

  override val apiFqn: String = "fleet.api.RefreshApi"
}
