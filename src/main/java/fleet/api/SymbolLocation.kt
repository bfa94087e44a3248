/*
 * Describes a symbol's place in a file as a serializable target range plus an optional scope range
 * that defaults to null, with both encoded through TextRangeSerializer.
 */
package fleet.api

import andel.text.TextRange
import andel.text.TextRangeSerializer
import kotlinx.serialization.Serializable

@Serializable
data class SymbolLocation(override val file: FileDescriptor,
                          @Serializable(TextRangeSerializer::class) val targetRange: TextRange,
                          @Serializable(TextRangeSerializer::class) val scopeRange: TextRange? = null): LocationInFile {

  /**
   * Lets callers pass a bare FileAddress, which is wrapped in FileDescriptor.Address before the
   * primary constructor is called.
   */
  @Suppress("MemberVisibilityCanBePrivate")
  constructor(fileAddress: FileAddress,
              targetRange: TextRange,
              scopeRange: TextRange? = null)
    : this(FileDescriptor.Address(fileAddress), targetRange, scopeRange)
}
