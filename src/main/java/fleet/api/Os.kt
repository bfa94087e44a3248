package fleet.api

import kotlinx.serialization.Serializable

/**
 * Unknown is an os that paths can't be parsed for.
 */
@Serializable
enum class Os {
  Windows, Linux, MacOs, Unknown;

  val isWindows: Boolean get() = this == Windows
}

fun isWindows(os: Os): Boolean = os.isWindows

fun isUnix(os: Os): Boolean = os == Os.Linux || os == Os.MacOs
