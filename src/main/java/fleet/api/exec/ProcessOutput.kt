/*
 * Exit status plus raw stdout and stderr bytes, with UTF-8 text accessors.
 */
package fleet.api.exec

import fleet.api.ExitStatus

class ProcessOutput(val exitStatus: ExitStatus, val stdout: ByteArray, val stderr: ByteArray) {
  fun stdoutString(): String = stdout.decodeToString()
  fun stderrString(): String = stderr.decodeToString()
}
