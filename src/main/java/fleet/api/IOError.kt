/*
 * Declares IOError, a serializable data class holding only a message string.
 */
package fleet.api

import kotlinx.serialization.Serializable

@Serializable
data class IOError(val message: String)
