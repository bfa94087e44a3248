/*
 * Declares ReportFileType as a serializable class with no properties.
 */
package fleet.api

import kotlinx.serialization.Serializable

@Serializable
class ReportFileType
