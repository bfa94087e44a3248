/*
 * Pins down how ProtocolPath is parsed, printed and compared across operating systems. of reads a
 * string by Os into a root plus components, dropping "." and applying "..". toString prints the
 * path back with the root's own separator. Further tests cover prefix and suffix checks on whole
 * components, the comparator order, splitting into components, and which strings count as absolute
 * for each Os.
 */
package fleet.api

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class ProtocolPathTest {
  @Test
  fun `parses Unix, DOS and UNC paths and prints them back`() {
    val unix = ProtocolPath.of("/home/user/./src", Os.Linux)
    assertEquals(ProtocolPath(Root.Unix, listOf("home", "user", "src")), unix)
    assertEquals("/home/user/src", unix.toString())

    // The drive letter is upper-cased on parsing, so "c:" prints as "C:".
    val dos = ProtocolPath.of("c:\\Users\\me", Os.Windows)
    assertEquals(ProtocolPath(Root.Windows("C:"), listOf("Users", "me")), dos)
    assertEquals("C:\\Users\\me", dos.toString())

    val unc = ProtocolPath.of("\\\\srv\\share\\a\\b", Os.Windows)
    assertEquals(ProtocolPath(Root.Windows("\\\\srv\\share"), listOf("a", "b")), unc)
    assertEquals("\\\\srv\\share\\a\\b", unc.toString())
    // A share root with no components prints with a trailing backslash.
    assertEquals("\\\\srv\\share\\", ProtocolPath.of("\\\\srv\\share", Os.Windows).toString())
  }

  @Test
  fun `dot-dot pops a component, and above the root leaves the root`() {
    assertEquals("/a/c", ProtocolPath.of("/a/b/../c", Os.MacOs).toString())
    // Once a ".." would climb above the root, the expected result is the bare root. The later
    // component b is not kept either.
    assertEquals("/", ProtocolPath.of("/a/../../b", Os.Linux).toString())
    assertEquals("C:\\", ProtocolPath.of("C:\\..", Os.Windows).toString())

    val ab = ProtocolPath.of("/a/b", Os.Linux)
    // child and resolveChild apply ".." the same way of does, so both routes from /a/b reach /a/c.
    assertEquals("/a/c", ab.child("..", "c").toString())
    assertEquals("/a/c", (ab resolveChild "../c").toString())
    // The root has no parent, so parent gives null rather than the root itself.
    assertNull(ProtocolPath.of("/", Os.Linux).parent())
    assertEquals("/a", ab.parent().toString())
  }

  @Test
  fun `prefixes and suffixes compare whole components`() {
    val a = ProtocolPath.of("/a", Os.Linux)
    val abc = ProtocolPath.of("/a/b/c", Os.Linux)
    // "/ab" does not start with "/a" because prefixes compare components, not characters. A drive
    // root never matches a Unix root.
    assertFalse(ProtocolPath.of("/ab", Os.Linux) startsWith a)
    assertTrue(abc startsWith a)
    assertFalse(abc startsWith ProtocolPath.of("C:\\a", Os.Windows))
    assertTrue(abc.endsWith("b", "c"))
    assertFalse(abc.endsWith("bc"))
    assertEquals(listOf("b", "c"), abc.relativeSegmentsTo(a))
    // relativeSegmentsTo a path that is not a prefix gives an empty list here, not an error.
    assertEquals(emptyList<String>(), a.relativeSegmentsTo(abc))
  }

  @Test
  fun `comparator puts the Unix root first, then orders components`() {
    // Each string is tried first as a Linux path. ofOrNull gives null for the drive paths, which
    // are then parsed as Windows paths.
    val paths = listOf("D:\\a", "/b", "C:\\z", "/a/b", "/a").map { ProtocolPath.ofOrNull(it, Os.Linux) ?: ProtocolPath.of(it, Os.Windows) }
    // With natural component order, Unix-rooted paths come first and a parent sorts before its
    // children. Drive roots follow, ordered by letter.
    assertEquals(listOf("/a", "/a/b", "/b", "C:\\z", "D:\\a"),
                 paths.sortedWith(ProtocolPath.comparator(naturalOrder())).map { it.toString() })
  }

  @Test
  fun `splits and recognises path strings by os`() {
    assertEquals(listOf("a", "b"), ProtocolPath.toComponents("a\\b"))
    // A backslash splits "a\b", but once a forward slash is present the backslash stays inside the
    // component "b\c".
    assertEquals(listOf("a", "b\\c"), ProtocolPath.toComponents("a/b\\c"))
    assertEquals(emptyList<String>(), ProtocolPath.toComponents("."))

    assertTrue(ProtocolPath.isAbsolutePath("C:\\x", Os.Windows))
    assertTrue(ProtocolPath.isAbsolutePath("\\\\srv\\share", Os.Windows))
    assertFalse(ProtocolPath.isAbsolutePath("/x", Os.Windows))
    assertTrue(ProtocolPath.isAbsolutePath("/x", Os.Linux))
    assertTrue(ProtocolPath.isAbsolutePath("/x", Os.MacOs))
    assertFalse(ProtocolPath.isAbsolutePath("C:\\x", Os.Linux))
    assertFalse(ProtocolPath.isAbsolutePath("/x", Os.Unknown))

    assertNull(ProtocolPath.ofOrNull("relative/path", Os.Linux))
    // A UNC prefix without a share name is not absolute, so ofOrNull gives null.
    assertNull(ProtocolPath.ofOrNull("\\\\srv", Os.Windows))
    assertThrows<IllegalStateException> { ProtocolPath.ofOrNull("/x", Os.Unknown) }
  }
}
