package fleet.api

import fleet.rpc.RemoteApiDescriptor
import fleet.rpc.RemoteKind
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import java.lang.reflect.Proxy
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.startCoroutine

private val wireJson = Json { allowStructuredMapKeys = true }

/**
 * The caller's part: the client stub's calls go to descriptor.call on impl, each Data value through
 * JSON with the signature's serializer, flow elements too; channels and deferreds are passed on.
 */
fun <T> loopback(descriptor: RemoteApiDescriptor<T>, impl: T): T = descriptor.clientStub { name, args, continuation ->
  val signature = descriptor.getSignature(name)
  val sent = Array(args.size) { carry(signature.parameterDescriptors[it].kind, args[it]) }
  suspend { carry(signature.returnKind, descriptor.call(impl, name, sent)) }
    .startCoroutine(Continuation(continuation.context) { continuation.intercepted().resumeWith(it) })
  COROUTINE_SUSPENDED
}

@Suppress("UNCHECKED_CAST")
private fun carry(kind: RemoteKind, value: Any?): Any? = when (kind) {
  is RemoteKind.Data -> (kind.serializer as KSerializer<Any?>).let { wireJson.decodeFromString(it, wireJson.encodeToString(it, value)) }
  is RemoteKind.Flow -> (value as Flow<Any?>).map { carry(kind.kind, it) }
  else -> value
}

/**
 * Implements the remote API T with the given suspend methods, each taking its arguments; any other
 * method fails.
 */
inline fun <reified T> impl(vararg methods: Pair<String, (Array<Any?>) -> Any?>): T {
  val byName = methods.toMap()
  return Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
    byName.getValue(method.name)(args.dropLast(1).toTypedArray())
  } as T
}
