/*
 * Serializable run of text with foreground and background PtyColor plus an integer options value.
 */
package fleet.api.exec

import kotlinx.serialization.Serializable

@Serializable
data class LineChunk(
    val text: String,
    val fgColor: PtyColor,
    val bgColor: PtyColor,
    val options: Int,
)
