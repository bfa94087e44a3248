/*
 * Implements the search contract for callers by routing every call through one invocation handler.
 * Each call passes the method name, the arguments in declaration order and the raw continuation,
 * then casts the outcome to the declared result type.
 */
package fleet.api

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

public class FindApiClientStub(private val invocationHandler: kotlin.Function3<kotlin.String, kotlin.Array<kotlin.Any?>, kotlin.coroutines.Continuation<kotlin.Any?>, kotlin.Any?>)
  : fleet.api.FindApi {

  public fun getInvocationHandler(): kotlin.Function3<kotlin.String, kotlin.Array<kotlin.Any?>, kotlin.coroutines.Continuation<kotlin.Any?>, kotlin.Any?> {
    return invocationHandler
  }

  override suspend fun findFile(projectId: fleet.api.ProjectRootId, query: kotlin.collections.List<kotlin.String>, offset: kotlin.Int, limit: kotlin.Int, opts: fleet.api.PathSearchOpts): fleet.api.FindFileResult {
    // If the handler returns the suspension marker, the coroutine waits until c is resumed; any
    // other return value is used at once.
    return suspendCoroutineUninterceptedOrReturn<kotlin.Any?> { c ->
      invocationHandler.invoke("findFile", arrayOf<Any?>(projectId, query, offset, limit, opts), c)
    } as fleet.api.FindFileResult
  }

  override suspend fun findText(projectRoot: fleet.api.ProtocolPath, query: kotlin.String, opts: fleet.api.TextSearchOpts, limit: kotlin.Int, results: kotlinx.coroutines.channels.SendChannel<fleet.api.TextSearchItem>, control: kotlinx.coroutines.channels.ReceiveChannel<fleet.api.TextSearchControl>) {
    // The handler must yield Unit here, or the cast fails.
    return suspendCoroutineUninterceptedOrReturn<kotlin.Any?> { c ->
      invocationHandler.invoke("findText", arrayOf<Any?>(projectRoot, query, opts, limit, results, control), c)
    } as kotlin.Unit
  }
}
