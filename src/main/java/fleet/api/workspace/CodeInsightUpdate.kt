/*
 * Serializable code insight updates: Reset carries full document and editor lists with a per-UID
 * vector clock, while Transaction carries a batch of events.
 */
package fleet.api.workspace

import fleet.util.UID
import kotlinx.serialization.Serializable

@Serializable
sealed class CodeInsightUpdate {
  @Serializable
  data class Reset(
    val documents: List<CodeInsightDocument>,
    val editors: List<CodeInsightEditor>,
    val vectorClock: Map<UID, Long>,
  ) : CodeInsightUpdate()

  /**
   * A single clientId tags the whole events list, rather than each event carrying its own.
   */
  @Serializable
  data class Transaction(val events: List<CodeInsightEvent>, val clientId: UID) : CodeInsightUpdate()
}
