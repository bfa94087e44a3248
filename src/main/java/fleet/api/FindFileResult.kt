/*
 * Serializable reply to findFile, carrying the matched paths and a total match count.
 */
package fleet.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("fsd.response/find-file")
data class FindFileResult(
  val paths: List<ProtocolPath>,
  val totalCount: Int,
)
