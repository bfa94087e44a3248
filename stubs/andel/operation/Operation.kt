// Stand-in for the outside text module andel.operation, which can't be had here: nothing of an
// operation is read in this library.
package andel.operation

import kotlinx.serialization.Serializable

@Serializable
class Operation
