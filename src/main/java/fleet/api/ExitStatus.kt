package fleet.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * How a process ended: with an exit code, or killed by a signal.
 */
@Serializable
sealed class ExitStatus {
  @Serializable
  @SerialName("ExitCode")
  data class ExitCode(val code: Int) : ExitStatus()

  @Serializable
  @SerialName("Signal")
  data class Signal(val signal: Int) : ExitStatus()
}
