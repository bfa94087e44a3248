/*
 * Models a task's status as a closed serializable set: two states without data, one carrying an
 * exit status, and one carrying an I/O error.
 */
package fleet.api.lrp

import fleet.api.ExitStatus
import fleet.api.IOError

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public sealed class LrpTaskStatus {
  /**
   * Each subtype is identified in serialized form by its SerialName string, so changing one
   * changes the wire format.
   */
  @Serializable
  @SerialName("Running")
  public data object Running : LrpTaskStatus()

  @Serializable
  @SerialName("Terminating")
  public data object Terminating : LrpTaskStatus()

  @Serializable
  @SerialName("Completed")
  public data class Completed(public val exitStatus: ExitStatus) : LrpTaskStatus()

  @Serializable
  @SerialName("Failed")
  public data class Failed(public val error: IOError) : LrpTaskStatus()
}
