/*
 * Declares a serializable enum whose only constant is MOUSE_FORMAT_XTERM.
 */
package fleet.api.exec

import kotlinx.serialization.Serializable

@Serializable
enum class MouseFormat {
  MOUSE_FORMAT_XTERM,
}
