/*
 * Checks the JVM encode and decode helpers for each DetectedCharset case. A named charset is used
 * as given, Binary encodes as UTF-8, Unknown decodes with its fallback, and an unsupported charset
 * name throws.
 */
package fleet.api

import org.junit.jupiter.api.Assertions.assertArrayEquals
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import java.nio.charset.UnsupportedCharsetException

class CharsetTest {
  @Test
  fun `encodes and decodes with the detected charset`() {
    val utf16 = DetectedCharset.Charset("UTF-16LE")
    // UTF-16LE writes each character low byte first with no byte-order mark, so 'h' becomes 0x68,
    // 0.
    assertArrayEquals(byteArrayOf(0x68, 0, 0x69, 0), encodeStringToByteArrayJvm("hi", utf16))
    assertEquals("hi", decodeByteArrayToStringJvm(byteArrayOf(0x68, 0, 0x69, 0), utf16))
    assertArrayEquals(byteArrayOf(0xc3.toByte(), 0xa9.toByte()), encodeStringToByteArrayJvm("é", DetectedCharset.Binary))
    assertEquals("é", decodeByteArrayToStringJvm(byteArrayOf(0xe9.toByte()), DetectedCharset.Unknown("ISO-8859-1")))
    assertThrows<UnsupportedCharsetException> { encodeStringToByteArrayJvm("x", DetectedCharset.Charset("no-such-charset")) }
  }
}
