/*
 * Serializable build progress event that reports a build's final result under its id.
 */
package fleet.api

import kotlinx.serialization.Serializable

@Serializable
data class FinishBuildEvent(
  override val id: Long,
  val result: BuildResult,
) : BuildProgressEvent()
