package fleet.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The root of a ProtocolPath: "/" on Unix, a drive ("C:") or a UNC share ("\\srv\share") on Windows.
 */
@Serializable
sealed class Root {
  abstract fun separator(): Char

  @Serializable
  @SerialName("Unix")
  data object Unix : Root() {
    override fun separator(): Char = '/'

    override fun toString(): String = "/"
  }

  @Serializable
  @SerialName("Windows")
  data class Windows(val name: String) : Root() {
    override fun separator(): Char = '\\'

    override fun toString(): String = name
  }

  companion object {
    /**
     * The Unix root sorts before every Windows root; Windows roots sort by name.
     */
    val comparator: Comparator<Root> = compareBy<Root> { it is Windows }.thenBy { (it as? Windows)?.name }
  }
}
