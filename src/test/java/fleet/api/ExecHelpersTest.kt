/*
 * Tests exec helper functions against an ExecApi that impl builds from two handlers: one gives the
 * environment together with an os, and the other gives the platform. The tests cover exit-status
 * accessors, environment ordering and lookup for each os, username selection, and lenient decoding
 * of process output.
 */
package fleet.api

import fleet.api.exec.ProcessOutput
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class ExecHelpersTest {
  private fun execOn(os: Os, environment: Map<String, String>): ExecApi = impl(
    "getEnvironmentInternal" to { OsAwareEnvironment(os, environment) },
    "getPlatform" to { Platform(os) },
  )

  @Test
  fun `only exit code 0 is a success, and a signal has no exit code`() {
    assertEquals(0, ExitStatus.ExitCode(0).exitCode)
    assertTrue(ExitStatus.ExitCode(0).isSuccess())
    assertEquals(3, ExitStatus.ExitCode(3).exitCode)
    assertFalse(ExitStatus.ExitCode(3).isSuccess())
    assertNull(ExitStatus.Signal(9).exitCode)
    assertFalse(ExitStatus.Signal(9).isSuccess())
  }

  @Test
  fun `environment is sorted case-insensitively on Windows only, and username follows the os`() = runBlocking {
    // A linked map keeps the insertion order b, USER, USERNAME, A. Linux must keep that order,
    // while Windows must reorder the keys to A, b, USER, USERNAME.
    val environment = linkedMapOf("b" to "1", "USER" to "unix-user", "USERNAME" to "windows-user", "A" to "2")

    val windows = execOn(Os.Windows, environment)
    assertEquals(listOf("A", "b", "USER", "USERNAME"), windows.getEnvironment().keys.toList())
    // Looking up lowercase a finds the value stored under A, so the Windows map also ignores the
    // case of keys.
    assertEquals("2", windows.getEnvironment()["a"])
    assertEquals("windows-user", windows.username())

    val linux = execOn(Os.Linux, environment)
    assertEquals(environment.keys.toList(), linux.getEnvironment().keys.toList())
    assertEquals("unix-user", linux.username())
    assertNull(execOn(Os.MacOs, mapOf("USERNAME" to "windows-user")).username())
  }

  @Test
  fun `process output decodes malformed UTF-8 without throwing`() {
    val output = ProcessOutput(ExitStatus.ExitCode(0), byteArrayOf(0x6f, 0x6b, 0xff.toByte()), "é".toByteArray())
    // The byte 0xff never appears in valid UTF-8, so it decodes to the replacement character
    // U+FFFD instead of throwing.
    assertEquals("ok\uFFFD", output.stdoutString())
    assertEquals("é", output.stderrString())
  }
}
