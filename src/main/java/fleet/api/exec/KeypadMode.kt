/*
 * Declares a serializable enum whose only constant is NUMERIC.
 */
package fleet.api.exec

import kotlinx.serialization.Serializable

@Serializable
enum class KeypadMode {
  NUMERIC,
}
