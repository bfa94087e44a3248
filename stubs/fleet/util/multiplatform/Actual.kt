// Stand-in for the outside module fleet.util.multiplatform, which can't be had here.
package fleet.util.multiplatform

/**
 * Marks the platform implementation of the common function called name.
 */
annotation class Actual(val name: String)
