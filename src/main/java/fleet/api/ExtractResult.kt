/*
 * Models an extraction's state as finished, in progress or failed, with each serialized variant
 * tagged by its SerialName.
 */
package fleet.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed class ExtractResult {

  @Serializable
  @SerialName("Done")
  class Done(val path: ProtocolPath) : ExtractResult()

  /**
   * Progress is nullable, so an extraction can be reported as running without any progress
   * details.
   */
  @Serializable
  @SerialName("Extracting")
  class Extracting(val progress: ExtractProgressInformation?) : ExtractResult()

  @Serializable
  @SerialName("Failed")
  class Failed(val failure: ExtractFailure) : ExtractResult()

  companion object

}
