/*
 * Accumulates chunks, each with options 0x0 so Line keeps them all in text(), through chained
 * addChunk calls; build wraps them in a Line with no markers.
 */
package fleet.api.exec

class LineBuilder {
  private val chunks: MutableList<LineChunk> = mutableListOf()

  fun addChunk(text: String,
               fgColor: PtyColor,
               bgColor: PtyColor = PtyColor.Indexed(15)): LineBuilder {
    chunks.add(LineChunk(text, fgColor, bgColor, options = 0x0))
    return this
  }

  fun build(isWrapped: Boolean): Line =
    Line(chunks, isWrapped)
}
