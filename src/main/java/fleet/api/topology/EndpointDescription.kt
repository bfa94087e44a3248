/*
 * Declares EndpointDescription as a serializable class with no properties.
 */
package fleet.api.topology

import kotlinx.serialization.Serializable

@Serializable
class EndpointDescription
