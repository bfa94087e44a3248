/*
 * ProtocolPath models an absolute path as a root (Unix, or a Windows drive or UNC share) plus a
 * list of name components, independent of the host filesystem. Parsing starts in parsePath, which
 * picks unixPath or windowsPath by Os; both split the rest of the string with toComponents and
 * normalize it with sanitizeComponents, reporting bad input as a failed Result. of and ofOrNull
 * unwrap that Result. The child methods re-sanitize the combined list, and joinToString rebuilds
 * text using the root's separator.
 */
package fleet.api

import fleet.util.uppercaseLocaleAgnostic
import kotlinx.serialization.Serializable
import kotlin.math.min

@Serializable
data class ProtocolPath(val root: Root, val components: List<String>) {
  /**
   * Yields null only at a root; otherwise drops the last component and keeps the root.
   */
  fun parent(): ProtocolPath? = if (components.isNotEmpty())
    copy(components = components.dropLast(1))
  else {
    null
  }

  val isRoot: Boolean get() = components.isEmpty()

  fun sanitized(): ProtocolPath {
    return ProtocolPath(root, sanitizeComponents(components))
  }

  fun child(vararg elements: String): ProtocolPath {
    return copy(components = sanitizeComponents(components + elements))
  }

  fun child(elements: List<String>): ProtocolPath {
    return copy(components = sanitizeComponents(components + elements))
  }

  infix fun resolveChild(relativePath: String): ProtocolPath =
    child(toComponents(relativePath))

  /**
   * Compares whole components, not characters, so /a/bc does not start with /a/b.
   */
  infix fun startsWith(other: ProtocolPath): Boolean =
    root == other.root && components.size >= other.components.size
    && components.zip(other.components).all { (a, b) -> a == b }


  fun endsWith(vararg names: String) = endsWith(names.toList())
  fun endsWith(names: List<String>): Boolean =
    components.size >= names.size
    && components.asReversed().zip(names.asReversed()).all { (a, b) -> a == b }

  /**
   * For /a/b/c relative to /a this yields [b, c]; an equal path, a null argument or a non-prefix
   * all yield an empty list.
   */
  fun relativeSegmentsTo(other: ProtocolPath?): List<String> =
    if (other != null && this startsWith other) {
      components.drop(other.components.size)
    }
    else
      listOf()


  @JvmOverloads
  fun joinToString(separator: Char = separator()): String {
    return rootString(separator) + joinToString(components, separator)
  }


  /**
   * A Windows root gets the separator appended so the first component is set apart from the drive
   * or share; other roots print as they are.
   */
  private fun rootString(separator: Char): String {
    return when (root) {
      is Root.Windows -> "$root$separator"
      else -> root.toString()
    }
  }

  fun getName() = components.lastOrNull() ?: root.toString()


  val os: Os
    get() = when (root) {
      Root.Unix -> Os.Linux
      is Root.Windows -> Os.Windows
    }

  override fun toString(): String = joinToString()

  fun separator(): Char = this.root.separator()


  companion object {
    @Suppress("UnnecessaryVariable")
    private fun <T> elementsComparator(cmp: Comparator<T>): Comparator<List<T>> =
      Comparator { l1, l2 ->
        val m = min(l1.size, l2.size)
        for (i in 0 until m) {
          val c = cmp.compare(l1[i], l2[i])
          if (c != 0) {
            return@Comparator c
          }
        }
        l1.size.compareTo(l2.size)
      }

    fun comparator(componentsComparator: Comparator<in String>): Comparator<ProtocolPath> {

      return compareBy(Root.comparator) { p: ProtocolPath -> p.root }.then(
        comparator = compareBy(elementsComparator(componentsComparator)) { it: ProtocolPath -> it.components }
      )
    }

    // Backslash splits only when no forward slash is present, so "a\b/c" becomes ["a\b", "c"]; ""
    // and "." give an empty list.
    fun toComponents(pathString: String): List<String> = when {
      pathString.contains('\\') && !pathString.contains('/') -> pathString.split('\\')
      pathString.contains("/") -> pathString.split('/')
      pathString.isNotEmpty() && pathString != "." -> listOf(pathString)
      else -> listOf()
    }

    fun joinToString(components: List<String>, separator: Char): String {
      return components.joinToString(separator.toString())
    }

    private fun isUnixAbsolutePath(str: String): Boolean = str.startsWith("/")

    private fun unixPath(str: String): Result<ProtocolPath> =
      if (isUnixAbsolutePath(str)) {
        // The leading slash is stripped before splitting, so "/" yields no components.
        sanitizeComponents(toComponents(str.substring(1))).let { components ->
          Result.success(ProtocolPath(
            Root.Unix,
            components = components
          ))
        }
      }
      else {
        Result.failure(IllegalArgumentException("Path should start with '/' [${str}]"))
      }

    // A ".." with nothing left to pop returns from the whole function, so [a, .., .., b] becomes
    // [] and the trailing b is discarded.
    fun sanitizeComponents(components: List<String>): List<String> = components.fold(mutableListOf<String>()) { acc, el ->
      when (el) {
        ".." -> if (acc.isEmpty()) return listOf() else acc.removeLast()
        "." -> acc
        "" -> acc
        else -> acc.add(el)
      }
      acc
    }

    private fun windowsPath(path: String): Result<ProtocolPath> {
      return if (isAbsoluteDosPath(path)) {
        // The drive letter is uppercased, so "c:/x" gets root "C:"; drop(3) skips the drive and
        // one separator, and for a bare "C:" it leaves an empty string.
        val drivePart = path.substring(0, 2).uppercaseLocaleAgnostic()

        // If there are just two chars 'X:', this is the root of the drive path
        // Otherwise, there are components
        val componentsPart =
          sanitizeComponents(toComponents(path.drop(3)))

        Result.success(ProtocolPath(
          Root.Windows(drivePart),
          componentsPart
        ))
      }
      else if (isAbsoluteUncPath(path)) {
        // The fourth backslash ends the share root: in \\srv\share\dir the backslashes sit at 0,
        // 1, 5 and 11, so the root is \\srv\share and the components are [dir].
        when (val rootSepEnd = nthIndexOf(path, '\\', 4)) {
          -1 -> {

            // \\server\share
            Result.success(ProtocolPath(Root.Windows(path), listOf()))
          }
          else -> {
            val root = path.substring(0, rootSepEnd)
            val components = sanitizeComponents(toComponents(path.substring(rootSepEnd + 1)))
            Result.success(ProtocolPath(
              Root.Windows(root),
              components
            ))
          }
        }
      }
      else {
        Result.failure(IllegalArgumentException("Path should start with a drive letter or a UNC share [${path}]"))
      }
    }

    // Returns the index of the n-th occurrence, or -1 when there are fewer; n must be positive.
    private fun nthIndexOf(str: String, character: Char, n: Int): Int {
      require(n > 0)
      var count = 0
      for (i in str.indices) {
        if (str[i] == character) {
          count++
          if (count == n) {
            return i
          }
        }
      }

      return -1
    }

    // A letter and a colon must be followed by the end or a separator, so "C:foo" is rejected.
    fun isAbsoluteDosPath(path: String): Boolean =
      path.length >= 2 && path[1] == ':' && (path.length == 2 || path[2] == '/' || path[2] == '\\')
      && (path[0] in 'a'..'z' || path[0] in 'A'..'Z')

    // Requires a non-empty server after the two leading backslashes, then a backslash and a share
    // name that does not start with another backslash.
    fun isAbsoluteUncPath(path: String): Boolean =
      path.length >= 6 && path[0] == '\\' && path[1] == '\\' && path[2] != '\\' && run {
        val slashIndex = path.indexOf('\\', 3)
        slashIndex != -1 && path.length > slashIndex + 1 && path[slashIndex + 1] != '\\'
      }

    /** Never fails */
    fun isAbsolutePath(str: String, os: Os): Boolean = when {
      isWindows(os) -> isAbsoluteDosPath(str) || isAbsoluteUncPath(str)
      isUnix(os) -> isUnixAbsolutePath(str)
      else -> false
    }

    // A failed parse is thrown here as its IllegalArgumentException.
    fun of(str: String, os: Os): ProtocolPath = parsePath(os, str).getOrThrow()

    fun ofOrNull(str: String, os: Os): ProtocolPath? = parsePath(os, str).getOrNull()

    // An unsupported Os throws from error() instead of returning a failed Result, so ofOrNull also
    // throws in that case.
    fun parsePath(os: Os, str: String): Result<ProtocolPath> = when {
      isWindows(os) -> windowsPath(str)
      isUnix(os) -> unixPath(str)
      else -> error("Can't create a path: $str for unsupported $os.")
    }
  }

}
