/*
 * Declares VersionedOperation as a serializable class with no properties.
 */
package fleet.api.workspace.document

import kotlinx.serialization.Serializable

@Serializable
class VersionedOperation
