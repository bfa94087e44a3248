/*
 * Implements TopologyEndpointApi by forwarding each call to the constructor's handler as a method
 * name plus an argument array, and casting what comes back.
 */
package fleet.api.topology

import kotlinx.coroutines.flow.Flow
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * Each call passes the method name and its arguments, in parameter order, to invocationHandler.
 */
@Suppress("UNCHECKED_CAST")
class TopologyEndpointApiClientStub(private val invocationHandler: (String, Array<Any?>, Continuation<Any?>) -> Any?) : TopologyEndpointApi {
  /**
   * If the handler returns the suspension marker, the call stays suspended until the handler
   * resumes the continuation.
   */
  private suspend fun invoke(methodName: String, vararg args: Any?): Any? =
    suspendCoroutineUninterceptedOrReturn { c -> invocationHandler(methodName, arrayOf(*args), c) }

  override suspend fun providers(): Flow<Set<ProviderId>> = invoke("providers") as Flow<Set<ProviderId>>

  /**
   * A null result passes the nullable cast.
   */
  override suspend fun providerDescription(providerId: ProviderId): ProviderDescription? =
    invoke("providerDescription", providerId) as ProviderDescription?

  override suspend fun endpointDescription(): EndpointDescription = invoke("endpointDescription") as EndpointDescription
}
