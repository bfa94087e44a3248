package fleet.api.lrp

import fleet.api.Pty
import fleet.rpc.core.Blob
import fleet.rpc.core.ReceiveChannelSerializer
import fleet.rpc.core.SendChannelSerializer
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.serialization.Serializable

/**
 * Abstraction over stdin and stdout
 */
@Serializable
data class Stdio(
  @Serializable(with = ReceiveChannelSerializer::class) val stdin: ReceiveChannel<Blob>,
  @Serializable(with = SendChannelSerializer::class) val stdout: SendChannel<Blob>,
  @Serializable(with = SendChannelSerializer::class) val stderr: SendChannel<Blob>,
  @Serializable(with = ReceiveChannelSerializer::class) val ptyResize: ReceiveChannel<Pty>? = null
)
