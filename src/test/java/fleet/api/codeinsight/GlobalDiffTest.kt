/*
 * Checks that GlobalDiff.documentChange builds a diff holding one changed document, and that
 * GlobalDiff.empty has all five collections empty.
 */
package fleet.api.codeinsight

import fleet.api.workspace.document.VersionedOperation
import fleet.util.UID
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class GlobalDiffTest {
  @Test
  fun `a document change holds just that document, and the empty diff nothing`() {
    val operation = VersionedOperation()
    val diff = GlobalDiff.documentChange(UID("doc"), operation)
    assertEquals(mapOf(UID("doc") to operation), diff.changedDocuments)
    // Clearing the single document gives a value equal to empty, which shows documentChange fills
    // no other field.
    assertEquals(GlobalDiff.empty, diff.copy(changedDocuments = mapOf()))
    assertEquals(listOf(0, 0, 0, 0, 0), with(GlobalDiff.empty) { listOf(addedFiles, removedFiles, movedFiles, changedFiles, changedDocuments).map { it.size } })
  }
}
