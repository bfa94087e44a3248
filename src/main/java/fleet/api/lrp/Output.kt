/*
 * Serializable pair choosing separately how stdout and stderr are handled.
 */
package fleet.api.lrp

import kotlinx.serialization.Serializable

@Serializable
data class Output(
    val stdout: OutputStrategy,
    val stderr: OutputStrategy,
)
