// Stand-in for the outside RPC module fleet.rpc, which can't be had here: only the types and members
// that this library calls. A caller's transport carries the calls; this file carries none.
package fleet.rpc

import kotlinx.serialization.KSerializer
import kotlin.coroutines.Continuation

/**
 * Marks an interface whose methods are called remotely through its RemoteApiDescriptor.
 */
@Target(AnnotationTarget.CLASS)
annotation class Rpc

/**
 * A remote API; Meta is the type of the metadata that its providers publish.
 */
interface RemoteApi<Meta>

/**
 * How a parameter or a result crosses the wire: a value encoded with its serializer, or a stream
 * (flow, channel, deferred) of another kind.
 */
sealed class RemoteKind {
  class Data(val serializer: KSerializer<*>) : RemoteKind()
  class Flow(val kind: RemoteKind, val isShared: Boolean) : RemoteKind()
  class SendChannel(val kind: RemoteKind, val concurrent: Boolean) : RemoteKind()
  class ReceiveChannel(val kind: RemoteKind, val concurrent: Boolean) : RemoteKind()
  class Deferred(val kind: RemoteKind, val concurrent: Boolean) : RemoteKind()
}

class ParameterDescriptor(val name: String, val kind: RemoteKind)

class RpcSignature(val methodName: String, val parameterDescriptors: Array<ParameterDescriptor>, val returnKind: RemoteKind)

/**
 * Signature, dispatch and client stub of one remote API.
 */
interface RemoteApiDescriptor<T> {
  val apiFqn: String

  fun getSignature(methodName: String): RpcSignature

  suspend fun call(impl: T, methodName: String, args: Array<Any?>): Any?

  fun clientStub(proxy: (methodName: String, args: Array<Any?>, continuation: Continuation<Any?>) -> Any?): T
}

/**
 * The descriptor of T: the object named after T with the suffix RemoteApiDescriptorImpl.
 */
@Suppress("UNCHECKED_CAST")
inline fun <reified T> remoteApiDescriptor(): RemoteApiDescriptor<T> =
  Class.forName(T::class.java.name + "RemoteApiDescriptorImpl").getField("INSTANCE").get(null) as RemoteApiDescriptor<T>
