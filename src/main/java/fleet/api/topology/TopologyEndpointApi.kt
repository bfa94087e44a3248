/*
 * Declares an RPC topology interface: a flow of provider id sets, a nullable description for each
 * provider, and the endpoint's description.
 */
package fleet.api.topology

import fleet.rpc.RemoteApi
import fleet.rpc.Rpc
import kotlinx.coroutines.flow.Flow

@Rpc
interface TopologyEndpointApi : RemoteApi<Unit> {
  suspend fun providers(): Flow<Set<ProviderId>>
  suspend fun providerDescription(providerId: ProviderId): ProviderDescription?
  suspend fun endpointDescription(): EndpointDescription
}
