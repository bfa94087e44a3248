/*
 * Serializable line of chunks; text() joins, with no separator, only chunks lacking bit 0x100 in
 * options, filtered once at construction.
 */
package fleet.api.exec

import kotlinx.serialization.Serializable

@Serializable
data class Line(val chunks: List<LineChunk>, val isWrapped: Boolean, val markers: List<LineShellMarker> = emptyList()) {
  val filteredChunks: List<LineChunk> = chunks.filter { it.options and 0x100 == 0 }

  fun text(): String {
    return filteredChunks.joinToString(separator = "") { it.text }
  }
}
