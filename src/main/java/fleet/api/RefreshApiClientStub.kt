/*
 * Implements RefreshApi: visit hands its name, arguments and continuation to invocationHandler,
 * returning the handler's immediate result or the value resumed later, cast unchecked to the
 * update flow.
 */
package fleet.api

import kotlinx.coroutines.flow.Flow
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

@Suppress("UNCHECKED_CAST")
class RefreshApiClientStub(private val invocationHandler: (String, Array<Any?>, Continuation<Any?>) -> Any?) : RefreshApi {
  override suspend fun visit(rootId: ProjectRootId, epoch: RefreshApi.Epoch?): Flow<RefreshApi.Update> =
    suspendCoroutineUninterceptedOrReturn<Any?> { c ->
      invocationHandler("visit", arrayOf<Any?>(rootId, epoch), c)
    } as Flow<RefreshApi.Update>
}
