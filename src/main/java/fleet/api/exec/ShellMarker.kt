/*
 * Declares ShellMarker as a serializable class with no properties.
 */
package fleet.api.exec

import kotlinx.serialization.Serializable

@Serializable
class ShellMarker
