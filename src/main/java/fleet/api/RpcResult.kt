package fleet.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A result that carries its error as data.
 */
@Serializable
sealed class RpcResult<out T, out E> {
  @Serializable
  @SerialName("Success")
  data class Success<out T>(val value: T) : RpcResult<T, Nothing>()

  @Serializable
  @SerialName("Failure")
  data class Failure<out E>(val error: E) : RpcResult<Nothing, E>()
}
