/*
 * Serializable Location that refers to a directory through its file address.
 */
package fleet.api

import kotlinx.serialization.Serializable

@Serializable
data class Directory(val fileAddress: FileAddress) : Location
