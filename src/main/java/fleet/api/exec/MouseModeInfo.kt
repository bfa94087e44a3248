/*
 * Serializable pair of a mouse reporting mode and its encoding format.
 */
package fleet.api.exec

import kotlinx.serialization.Serializable

@Serializable
data class MouseModeInfo(val mode : MouseMode,
                         val format : MouseFormat) {
  companion object {
    /**
     * Reporting off, xterm format.
     */
    val Default = MouseModeInfo(MouseMode.MOUSE_REPORTING_NONE, MouseFormat.MOUSE_FORMAT_XTERM)
  }
}
