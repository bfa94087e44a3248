/*
 * Declares Platform, a serializable data class holding only an Os.
 */
package fleet.api

import kotlinx.serialization.Serializable

@Serializable
data class Platform(val os: Os)
