/*
 * A serializable text range within a file, with the TextRange encoded by TextRangeSerializer.
 */
package fleet.api

import andel.text.TextRange
import andel.text.TextRangeSerializer
import kotlinx.serialization.Serializable

@Serializable
data class SourceRange(override val file: FileDescriptor, @Serializable(with = TextRangeSerializer::class) val range: TextRange) : LocationInFile {
  /**
   * A position becomes an empty range: offset 5 gives start 5 and end 5.
   */
  constructor(sourcePosition: SourcePosition) : this(sourcePosition.file, TextRange(sourcePosition.offset, sourcePosition.offset))

  constructor(fileAddress: FileAddress, range: TextRange) : this(FileDescriptor.Address(fileAddress), range)
}
