/*
 * JVM versions of the shared encode and decode functions, which convert text through a java.nio
 * Charset chosen from the DetectedCharset.
 */
package fleet.api

import fleet.util.multiplatform.Actual

import java.nio.charset.Charset

import kotlin.text.Charsets

@Actual("encodeStringToByteArray")
fun encodeStringToByteArrayJvm(string: String, charset: DetectedCharset): ByteArray {
  return string.toByteArray(charset.toJavaCharset())
}

@Actual("decodeByteArrayToString")
fun decodeByteArrayToStringJvm(byteArray: ByteArray, charset: DetectedCharset): String {
  return String(byteArray, charset.toJavaCharset())
}

/**
 * Binary maps to UTF-8, and Charset.forName throws for an unsupported or illegal charset name.
 */
private fun DetectedCharset.toJavaCharset(): Charset {
    return when (this) {
      is DetectedCharset.Binary -> Charsets.UTF_8
      is DetectedCharset.Charset -> Charset.forName(name)
      is DetectedCharset.Unknown -> Charset.forName(this.fallbackCharset)
    }
  }
