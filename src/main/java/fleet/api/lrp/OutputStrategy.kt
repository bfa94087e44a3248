/*
 * Sealed, serializable choice for one output stream: discard it or redirect it to a file path,
 * with each variant tagged by its SerialName when encoded.
 */
package fleet.api.lrp

import fleet.api.ProtocolPath
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed class OutputStrategy {
    @Serializable
    @SerialName("Discard")
    object Discard : OutputStrategy()

    @Serializable
    @SerialName("RedirectToFile")
    data class RedirectToFile(val path: ProtocolPath, val append: Boolean) : OutputStrategy()
}
