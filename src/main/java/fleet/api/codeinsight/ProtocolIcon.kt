/*
 * Declares ProtocolIcon as a serializable class with no properties.
 */
package fleet.api.codeinsight

import kotlinx.serialization.Serializable

@Serializable
class ProtocolIcon
