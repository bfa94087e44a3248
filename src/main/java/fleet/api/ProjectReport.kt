package fleet.api

import kotlinx.serialization.Serializable

/**
 * A data class that represents a summary of files contained within a project.
 *
 * @property totalFileSize The total size of all files
 * @property filesCount The total number of files in the project
 * @property filesByType A list of pairs, where each pair consists of a `ReportFileType`
 *  representing a file type, and the number of files of that type.
 */
@Serializable
public data class ProjectReport(
  public val totalFileSize: Long,
  public val filesCount: Int,
  public val filesByType: List<Pair<ReportFileType, Int>>,
)
