/*
 * Describes the topology endpoint API to the RPC layer by method name. getSignature gives each
 * method's parameter and return serializers, call runs a request against an implementation, and
 * clientStub builds the caller-side stub around a proxy function. Both lookups raise an error for
 * unknown names, so their when branches must list the same three methods.
 */
package fleet.api.topology

import fleet.rpc.ParameterDescriptor
import fleet.rpc.RemoteApiDescriptor
import fleet.rpc.RemoteKind
import fleet.rpc.RpcSignature
import kotlin.coroutines.Continuation
import kotlinx.serialization.builtins.SetSerializer
import kotlinx.serialization.builtins.nullable

object TopologyEndpointApiRemoteApiDescriptorImpl : RemoteApiDescriptor<TopologyEndpointApi> {
  override fun clientStub(
    proxy: (String, Array<Any?>, Continuation<Any?>) -> Any?,
  ): TopologyEndpointApi = TopologyEndpointApiClientStub(proxy)

  /**
   * This name matches the text in both error messages.
   */
  override val apiFqn: String = "fleet.api.topology.TopologyEndpointApi"

  /**
   * providers returns an unshared flow of ProviderId sets, and providerDescription may return
   * null.
   */
  override fun getSignature(methodName: String): RpcSignature =
    when (methodName) {
      "providers" -> RpcSignature(methodName = "providers", parameterDescriptors = arrayOf(), returnKind = RemoteKind.Flow(RemoteKind.Data(SetSerializer(ProviderId.serializer())), isShared = false))
      "providerDescription" -> RpcSignature(methodName = "providerDescription", parameterDescriptors = arrayOf(ParameterDescriptor(name = "providerId", kind = RemoteKind.Data(ProviderId.serializer()))), returnKind = RemoteKind.Data(ProviderDescription.serializer().nullable))
      "endpointDescription" -> RpcSignature(methodName = "endpointDescription", parameterDescriptors = arrayOf(), returnKind = RemoteKind.Data(EndpointDescription.serializer()))
      else -> error("fleet.api.topology.TopologyEndpointApi does not have method $methodName")
    }

  /**
   * args follow parameterDescriptors order, so for providerDescription args[0] is the providerId,
   * and any other type fails the cast.
   */
  override suspend fun call(impl: TopologyEndpointApi, methodName: String, args: Array<Any?>): Any? =
    when (methodName) {
      "providers" -> impl.providers()
      "providerDescription" -> impl.providerDescription(providerId = args[0] as ProviderId)
      "endpointDescription" -> impl.endpointDescription()
      else -> error("fleet.api.topology.TopologyEndpointApi does not have method $methodName")
    }
}
