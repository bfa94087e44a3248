/*
 * Immutable, serializable snapshot of a screen: its lines, size, cursor position and look, input
 * modes, buffer and clear flags and beep count, plus a shared empty default.
 */
package fleet.api.exec

import kotlinx.serialization.Serializable

/**
 * The kotlinx serializer generated here needs every field type, including Line and the mode types,
 * to be serializable too.
 */
@Serializable
data class ScreenState(
  val lines: List<Line>,
  val width: Int,
  val height: Int,
  val cursorX: Int,
  val cursorY: Int,
  val mouseMode: MouseModeInfo,
  val arrowKeysMode: ArrowKeysMode,
  val keypadMode: KeypadMode,
  val isCursorVisible: Boolean,
  val isCursorBlinking: Boolean,
  val cursorShape: CursorShape?,
  val alternateBuffer: Boolean,
  val clear: Boolean,
  val beepCount: Int,
) {
  companion object {
    /**
     * Zero-sized with no lines, cursorY 1, visible blinking cursor and no shape set.
     */
    val Empty = ScreenState(lines = listOf(),
                            width = 0,
                            height = 0,
                            cursorX = 0,
                            cursorY = 1,
                            mouseMode = MouseModeInfo.Default,
                            arrowKeysMode = ArrowKeysMode.CURSOR,
                            keypadMode = KeypadMode.NUMERIC,
                            isCursorVisible = true,
                            isCursorBlinking = true,
                            cursorShape = null,
                            alternateBuffer = false,
                            clear = false,
                            beepCount = 0)
  }
}
