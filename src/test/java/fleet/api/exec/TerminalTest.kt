/*
 * Checks that a terminal Line's text drops chunks whose options have bit 0x100 set. Also checks
 * that the empty screen state survives a JSON round trip and keeps the default mouse mode.
 */
package fleet.api.exec

import kotlinx.serialization.json.Json
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class TerminalTest {
  @Test
  fun `line text skips chunks with option bit 0x100`() {
    val red = PtyColor.Indexed(1)
    // 0x101 includes bit 0x100, so "hidden" is skipped. 0x80 does not, so "ls" stays, giving "$
    // ls".
    val line = Line(listOf(LineChunk("$ ", red, red, 0), LineChunk("hidden", red, red, 0x101), LineChunk("ls", red, red, 0x80)), false)
    assertEquals("$ ls", line.text())
    // LineBuilder joins chunks in the order they are added.
    assertEquals("ab", LineBuilder().addChunk("a", red).addChunk("b", red).build(isWrapped = true).text())
  }

  @Test
  fun `empty screen survives a JSON round trip`() {
    val json = Json.encodeToString(ScreenState.serializer(), ScreenState.Empty)
    assertEquals(ScreenState.Empty, Json.decodeFromString(ScreenState.serializer(), json))
    assertEquals(MouseModeInfo.Default, ScreenState.Empty.mouseMode)
  }
}
