/*
 * Declares a serializable enum whose only constant is MOUSE_REPORTING_NONE.
 */
package fleet.api.exec

import kotlinx.serialization.Serializable

@Serializable
enum class MouseMode {
  MOUSE_REPORTING_NONE,
}
