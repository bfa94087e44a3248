/*
 * Serializable value pairing a ShellMarker with an integer column.
 */
package fleet.api.exec

import kotlinx.serialization.Serializable

@Serializable
data class LineShellMarker(
    val column: Int,
    val marker: ShellMarker,
)
