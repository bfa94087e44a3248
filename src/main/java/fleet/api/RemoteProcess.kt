package fleet.api

import kotlinx.serialization.Serializable

/**
 * Represents one process running on the remote machine
 */
@Serializable
data class RemoteProcess(
  val name: String,
  val cmd: List<String>,
  val exe: String?,
  val pid: Int,
  val parent: Int?,
  val status: ProcessStatus,
  val children: List<RemoteProcess>?,
  val environ: List<String>,
  val cwd: String?
)
