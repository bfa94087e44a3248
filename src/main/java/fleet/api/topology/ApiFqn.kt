package fleet.api.topology

import kotlinx.serialization.Serializable

/**
 * The fully qualified name of a remote API; written as the bare string.
 */
@Serializable
@JvmInline
value class ApiFqn(val fqn: String)
