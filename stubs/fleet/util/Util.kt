// Stand-in for the outside module fleet.util, which can't be had here: only the members that this
// library calls, each handing on to the Kotlin standard library.
package fleet.util

import kotlinx.serialization.Serializable
import java.util.SortedMap
import kotlin.collections.toSortedMap as stdlibToSortedMap

@Serializable
@JvmInline
value class UID(val id: String)

fun <K, V> Map<out K, V>.toSortedMap(comparator: Comparator<in K>): SortedMap<K, V> = stdlibToSortedMap(comparator)

fun String.uppercaseLocaleAgnostic(): String = uppercase()
