/*
 * Declares a serializable sealed base for events, each required to carry a Long id.
 */
package fleet.api

import kotlinx.serialization.Serializable

@Serializable
sealed class BuildProgressEvent {
  abstract val id: Long
}
