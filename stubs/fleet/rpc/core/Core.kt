// Stand-in for the outside module fleet.rpc.core, which can't be had here: only the types and
// members that this library calls. No wire streams channels, flows or deferreds here, so their
// serializers pass each one by reference within the process.
package fleet.rpc.core

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * Bytes on the wire, written as base64.
 */
@Serializable(with = BlobSerializer::class)
class Blob(val bytes: ByteArray)

object BlobSerializer : KSerializer<Blob> {
  override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("fleet.rpc.core.Blob", PrimitiveKind.STRING)

  override fun serialize(encoder: Encoder, value: Blob) = encoder.encodeString(Base64.getEncoder().encodeToString(value.bytes))

  override fun deserialize(decoder: Decoder): Blob = Blob(Base64.getDecoder().decode(decoder.decodeString()))
}

@Serializable
@JvmInline
value class InstanceId(val id: String)

/**
 * A flow that a serializable class carries.
 */
@Serializable(with = RpcFlowSerializer::class)
class RpcFlow<T>(flow: Flow<T>) : Flow<T> by flow

/**
 * Writes a fresh key and keeps the value under it; reading the key takes the value back.
 */
abstract class ReferenceSerializer<T : Any>(name: String) : KSerializer<T> {
  override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(name, PrimitiveKind.STRING)

  override fun serialize(encoder: Encoder, value: T) {
    val key = UUID.randomUUID().toString()
    references[key] = value
    encoder.encodeString(key)
  }

  @Suppress("UNCHECKED_CAST")
  override fun deserialize(decoder: Decoder): T {
    val key = decoder.decodeString()
    return references.remove(key) as T? ?: error("No value is kept under $key")
  }

  private companion object {
    val references = ConcurrentHashMap<String, Any>()
  }
}

class RpcFlowSerializer<T>(element: KSerializer<T>) :
  ReferenceSerializer<RpcFlow<T>>("fleet.rpc.core.RpcFlow<${element.descriptor.serialName}>")

class ReceiveChannelSerializer<T>(element: KSerializer<T>) :
  ReferenceSerializer<ReceiveChannel<T>>("fleet.rpc.core.ReceiveChannel<${element.descriptor.serialName}>")

class SendChannelSerializer<T>(element: KSerializer<T>) :
  ReferenceSerializer<SendChannel<T>>("fleet.rpc.core.SendChannel<${element.descriptor.serialName}>")

class DeferredSerializer<T>(element: KSerializer<T>) :
  ReferenceSerializer<Deferred<T>>("fleet.rpc.core.Deferred<${element.descriptor.serialName}>")
