/*
 * Models a download's state as a serializable sealed hierarchy: done with a path, in progress, or
 * failed with a reason.
 */
package fleet.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed class DownloadResult {

  @Serializable
  @SerialName("Done")
  data class Done(val path: ProtocolPath) : DownloadResult()

  /**
   * Progress is nullable, so this state can be sent without progress details.
   */
  @Serializable
  @SerialName("Downloading")
  data class Downloading(val progress: DownloadProgressInformation?) : DownloadResult()

  @Serializable
  @SerialName("Failed")
  data class Failed(val failure: DownloadFailure) : DownloadResult()

}
