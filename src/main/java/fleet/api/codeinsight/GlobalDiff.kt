/*
 * Bundles workspace changes into one serializable value: string entries for added and removed
 * files, source-to-target address pairs for moves, an operation per changed file and a versioned
 * operation per document UID. The companion builds diffs with every map empty except possibly one
 * document entry.
 */
package fleet.api.codeinsight

import andel.operation.Operation
import fleet.api.FileAddress
import fleet.api.workspace.document.VersionedOperation
import fleet.util.UID
import kotlinx.serialization.Serializable

@Serializable data class GlobalDiff(val addedFiles: Map<FileAddress, String>, val removedFiles: Map<FileAddress, String>, val movedFiles: Map<FileAddress, FileAddress>, val changedFiles: Map<FileAddress, Operation>, val changedDocuments: Map<UID, VersionedOperation>) {

  companion object {
    /**
     * Produces a diff holding only this single document's operation.
     */
    fun documentChange(documentId: UID, operation: VersionedOperation): GlobalDiff {
      return GlobalDiff(
        addedFiles = mapOf(),
        removedFiles = mapOf(),
        movedFiles = mapOf(),
        changedFiles = mapOf(),
        changedDocuments = mapOf(documentId to operation)
      )
    }

    /**
     * Shared instance whose five maps are all empty.
     */
    val empty: GlobalDiff = GlobalDiff(
      addedFiles = mapOf(),
      removedFiles = mapOf(),
      movedFiles = mapOf(),
      changedFiles = mapOf(),
      changedDocuments = mapOf()
    )

  }
}
