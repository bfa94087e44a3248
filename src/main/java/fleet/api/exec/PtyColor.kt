package fleet.api.exec

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed class PtyColor {
  /**
   * A color of the terminal's palette.
   */
  @Serializable
  @SerialName("Indexed")
  data class Indexed(val index: Int) : PtyColor()
}
