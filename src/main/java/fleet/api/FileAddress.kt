/*
 * Declares FileAddress, a serializable data class wrapping a single ProtocolPath.
 */
package fleet.api

import kotlinx.serialization.Serializable

@Serializable
data class FileAddress(val path: ProtocolPath)
