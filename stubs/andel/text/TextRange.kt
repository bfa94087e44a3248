// Stand-in for the outside text module andel.text, which can't be had here: only what this
// library calls.
package andel.text

import fleet.util.serialization.DataSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer

data class TextRange(val start: Long, val end: Long)

/**
 * Writes a range as [start, end].
 */
object TextRangeSerializer : DataSerializer<TextRange, List<Long>>(ListSerializer(Long.serializer())) {
  override fun fromData(data: List<Long>): TextRange = TextRange(data[0], data[1])

  override fun toData(value: TextRange): List<Long> = listOf(value.start, value.end)
}
