/*
 * Serializable data class pairing a ProtocolPath with a Boolean isDownloaded flag.
 */
package fleet.api

import kotlinx.serialization.Serializable

@Serializable
data class DownloadCacheInfo(val path: ProtocolPath, val isDownloaded: Boolean)
