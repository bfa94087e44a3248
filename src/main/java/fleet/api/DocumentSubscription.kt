/*
 * Serializable data class pairing a list of DocumentStatus values with an RpcFlow of
 * DocumentStatus.
 */
package fleet.api

import fleet.rpc.core.RpcFlow
import kotlinx.serialization.Serializable

@Serializable
data class DocumentSubscription(val initialStatuses: List<DocumentStatus>, val statuses: RpcFlow<DocumentStatus>)
