package fleet.api.topology

import fleet.rpc.RemoteApiDescriptor
import kotlinx.serialization.KSerializer

/**
 * Locates a remote API: its descriptor and the serializer of the metadata its providers publish.
 */
interface ApiKey<A> {
  val descriptor: Descriptor<A>

  class Descriptor<A>(val remoteApiDescriptor: RemoteApiDescriptor<A>, val metaSerializer: KSerializer<*>)

  companion object {
    fun <A> build(remoteApiDescriptor: RemoteApiDescriptor<A>, metaSerializer: KSerializer<*>): ApiKey<A> =
      object : ApiKey<A> {
        override val descriptor = Descriptor(remoteApiDescriptor, metaSerializer)
      }
  }
}

val ApiKey<*>.fqn: ApiFqn get() = ApiFqn(descriptor.remoteApiDescriptor.apiFqn)
