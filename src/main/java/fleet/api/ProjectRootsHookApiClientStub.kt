/*
 * Implements ProjectRootsHookApi on the client by turning each suspend call into one handler call
 * with the method name, an argument array and the caller's continuation. If the handler returns
 * the suspension marker, the call suspends until that continuation is resumed. Otherwise the
 * returned value is the result.
 */
package fleet.api

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.Flow

// Forwards every call by method name to the RPC invocation handler.
class ProjectRootsHookApiClientStub(
  invocationHandler: (methodName: String, args: Array<Any?>, continuation: Continuation<Any?>) -> Any?,
) : ProjectRootsHookApi {
  public var invocationHandler: (methodName: String, args: Array<Any?>, continuation: Continuation<Any?>) -> Any? = invocationHandler
    private set

  /**
   * Casting the continuation to Continuation<Any?> lets one handler type serve all methods.
   */
  override suspend fun openProjectRoots(roots: List<ProjectRoot>): Unit = suspendCoroutineUninterceptedOrReturn { c -> invocationHandler("openProjectRoots", arrayOf<Any?>(roots), c as Continuation<Any?>) }

  override suspend fun getDocumentStatuses(): DocumentSubscription = suspendCoroutineUninterceptedOrReturn { c -> invocationHandler("getDocumentStatuses", arrayOf<Any?>(), c as Continuation<Any?>) }

  override suspend fun getProjectRootStatuses(): Flow<ProjectStatusUpdate> = suspendCoroutineUninterceptedOrReturn { c -> invocationHandler("getProjectRootStatuses", arrayOf<Any?>(), c as Continuation<Any?>) }
}
