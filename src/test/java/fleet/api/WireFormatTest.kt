/*
 * Fixes the JSON shape of serializable API types. assertWire checks that a value encodes to
 * exactly the given text, and that decoding the text and encoding it again gives the same text.
 * Values are thus compared through their encoding, so none of them needs equals. Sealed values are
 * encoded through their base type and carry a type discriminator: a short name for most results,
 * but the full class name for Location. Paths, ids, text ranges and blobs are checked for their
 * compact forms.
 */
package fleet.api

import andel.text.TextRange
import fleet.api.lrp.LrpTaskStatus
import fleet.api.lrp.OutputStrategy
import fleet.rpc.core.Blob
import fleet.api.topology.fqn
import fleet.rpc.core.InstanceId
import fleet.util.UID
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class WireFormatTest {
  private val path = ProtocolPath.of("/p", Os.Linux)
  /**
   * A Unix path encodes as a root object holding only its type, plus the list of components. The
   * expected texts below embed this.
   */
  private val pathJson = """{"root":{"type":"Unix"},"components":["p"]}"""

  /** value encodes as json, and json decodes to a value that encodes the same. */
  private fun <T> assertWire(serializer: KSerializer<T>, value: T, json: String) {
    assertEquals(json, Json.encodeToString(serializer, value))
    // Re-encoding the decoded text, rather than comparing it with value, also catches fields that
    // decode differently but have no equals.
    assertEquals(json, Json.encodeToString(serializer, Json.decodeFromString(serializer, json)))
  }

  /**
   * The serializer comes from the explicit type argument. assertWire<Checksum> therefore uses the
   * base type's serializer, which adds the discriminator.
   */
  private inline fun <reified T> assertWire(value: T, json: String) = assertWire(serializer<T>(), value, json)

  @Test
  fun `sealed results carry their type discriminators`() {
    assertWire<Checksum>(Checksum.NotValidated, """{"type":"NotValidated"}""")
    assertWire<Checksum>(Checksum.Url("u", ChecksumAlgorithm()), """{"type":"Url","url":"u","algorithm":{}}""")
    assertWire<DownloadResult>(DownloadResult.Done(path), """{"type":"Done","path":$pathJson}""")
    assertWire<DownloadResult>(DownloadResult.Downloading(null), """{"type":"Downloading","progress":null}""")
    assertWire<ExtractResult>(ExtractResult.Failed(ExtractFailure()), """{"type":"Failed","failure":{}}""")
    assertWire<LrpTaskStatus>(LrpTaskStatus.Completed(ExitStatus.ExitCode(1)), """{"type":"Completed","exitStatus":{"type":"ExitCode","code":1}}""")
    assertWire<LrpTaskStatus>(LrpTaskStatus.Running, """{"type":"Running"}""")
    assertWire<OutputStrategy>(OutputStrategy.Discard, """{"type":"Discard"}""")
    assertWire<OutputStrategy>(OutputStrategy.RedirectToFile(path, true), """{"type":"RedirectToFile","path":$pathJson,"append":true}""")
  }

  @Test
  fun `locations carry their class names and file descriptors`() {
    val file = """{"type":"Address","fileAddress":{"path":$pathJson}}"""
    val position = SourcePosition(FileAddress(path), 7)
    // A SourceRange built from a position is the empty range at its offset, here 7 to 7.
    assertEquals(SourceRange(position.file, TextRange(7, 7)), SourceRange(position))
    // A TextRange encodes as a two-element array [start, end].
    assertWire<Location>(SourceRange(position), """{"type":"fleet.api.SourceRange","file":$file,"range":[7,7]}""")
    assertWire<Location>(position, """{"type":"fleet.api.SourcePosition","file":$file,"offset":7}""")
    assertWire<Location>(SymbolLocation(FileAddress(path), TextRange(1, 2)), """{"type":"fleet.api.SymbolLocation","file":$file,"targetRange":[1,2]}""")
    assertWire<Location>(Directory(FileAddress(path)), """{"type":"fleet.api.Directory","fileAddress":{"path":$pathJson}}""")
    assertWire<Location>(Location.Unknown, """{"type":"fleet.api.Location.Unknown"}""")
    // Encoded with its own serializer rather than through Location, Unknown is an empty object
    // without a discriminator.
    assertWire(Location.Unknown.serializer, Location.Unknown, "{}")
  }

  @Test
  fun `project statuses, refresh updates and ids`() {
    // The apis map becomes a JSON object keyed by the fqn string, with each InstanceId as a bare
    // string.
    assertWire<ProjectRootStatus>(ProjectRootStatus.Configuring(mapOf(FindApi.fqn to InstanceId("i")), "d"),
                                  """{"type":"Configuring","apis":{"fleet.api.FindApi":"i"},"description":"d"}""")
    assertWire<ProjectRootStatus>(ProjectRootStatus.Ignored, """{"type":"Ignored"}""")
    val entry = RefreshApi.Update.Entry(RefreshApi.FileId(1), mapOf(
      "d" to RefreshApi.Child(RefreshApi.FileId(2), RefreshApi.FileMeta.Directory),
      "f" to RefreshApi.Child(RefreshApi.FileId(3), RefreshApi.FileMeta.File(4, 5))))
    assertWire<RefreshApi.Update>(entry, """{"type":"Entry","fileId":1,"children":{"d":{"fileId":2,"fileMeta":{"type":"Directory"}},""" +
                                         """"f":{"fileId":3,"fileMeta":{"type":"File","mtime":4,"fileSize":5}}}}""")
    // A ProjectRootId encodes as its string alone.
    assertWire(ProjectRootId(UID("r")), "\"r\"")
    // contentSha1 is a Blob, so the bytes 1 and 2 are expected as the base64 text shown.
    assertWire(FileInfo("a", FileType(), contentSha1 = Blob(byteArrayOf(1, 2))), """{"name":"a","fileType":{},"contentSha1":"AQI="}""")
  }
}
