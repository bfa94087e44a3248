/*
 * Implements FsApi by forwarding each call to the constructor's handler as a method name and an
 * argument array, then casting the handler's result to the declared return type. Channels and
 * boxed booleans travel in that array as the objects given, in parameter order. Results that are
 * Deferred or RpcResult are passed back as produced. The generic cast checks only their class, so
 * wrong type arguments show up only where the value is used.
 */
package fleet.api

import fleet.rpc.core.Blob
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.SendChannel
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * Each call passes the method name and its arguments, in parameter order, to invocationHandler.
 */
@Suppress("UNCHECKED_CAST")
class FsApiClientStub(private val invocationHandler: (String, Array<Any?>, Continuation<Any?>) -> Any?) : FsApi {
  /**
   * The handler gets the raw continuation. Returning the suspension marker keeps the caller
   * suspended until the handler resumes c; any other value completes the call at once.
   */
  private suspend fun invoke(methodName: String, vararg args: Any?): Any? =
    suspendCoroutineUninterceptedOrReturn { c -> invocationHandler(methodName, arrayOf(*args), c) }

  override suspend fun getGreeting(): FsdGreeting = invoke("getGreeting") as FsdGreeting

  override suspend fun readFileWithAttributes(path: ProtocolPath, byteStream: SendChannel<RpcResult<Blob, IOError>>): RpcResult<FileAttributes, IOError> =
    invoke("readFileWithAttributes", path, byteStream) as RpcResult<FileAttributes, IOError>

  /**
   * withAttrs and readSymlinks are both Boolean, so the compiler would not notice if they were
   * swapped in this array.
   */
  override suspend fun listDirectory(path: ProtocolPath, withAttrs: Boolean, readSymlinks: Boolean): RpcResult<List<FileInfo>, IOError> =
    invoke("listDirectory", path, withAttrs, readSymlinks) as RpcResult<List<FileInfo>, IOError>

  override suspend fun canonicalize(path: ProtocolPath): RpcResult<ProtocolPath, IOError> =
    invoke("canonicalize", path) as RpcResult<ProtocolPath, IOError>

  /**
   * The Deferred comes back exactly as the handler produced it, possibly still incomplete;
   * awaiting it is left to the caller.
   */
  override suspend fun writeFile(path: ProtocolPath, byteStream: ReceiveChannel<Blob>, expectedHash: Blob?, openMode: OpenMode): Deferred<RpcResult<Blob, IOError>> =
    invoke("writeFile", path, byteStream, expectedHash, openMode) as Deferred<RpcResult<Blob, IOError>>

  override suspend fun delete(path: ProtocolPath, recursive: Boolean): RpcResult<Unit, IOError> =
    invoke("delete", path, recursive) as RpcResult<Unit, IOError>

  override suspend fun createDirectoryAll(path: ProtocolPath): RpcResult<Unit, IOError> =
    invoke("createDirectoryAll", path) as RpcResult<Unit, IOError>

  /**
   * The result reports only success or failure; the file content itself arrives through
   * byteStream.
   */
  override suspend fun readFile(path: ProtocolPath, byteStream: SendChannel<RpcResult<Blob, IOError>>): RpcResult<Unit, IOError> =
    invoke("readFile", path, byteStream) as RpcResult<Unit, IOError>

  override suspend fun fileHash(path: ProtocolPath): RpcResult<Blob, IOError> =
    invoke("fileHash", path) as RpcResult<Blob, IOError>

  /**
   * A null result passes the nullable cast; a value of another class fails at the cast.
   */
  override suspend fun cachesDir(): ProtocolPath? = invoke("cachesDir") as ProtocolPath?

  override suspend fun copyFile(source: ProtocolPath, target: ProtocolPath, openMode: OpenMode): RpcResult<Unit, IOError> =
    invoke("copyFile", source, target, openMode) as RpcResult<Unit, IOError>

  override suspend fun userHome(): ProtocolPath? = invoke("userHome") as ProtocolPath?

  override suspend fun moveFile(source: ProtocolPath, target: ProtocolPath, openMode: OpenMode): RpcResult<Unit, IOError> =
    invoke("moveFile", source, target, openMode) as RpcResult<Unit, IOError>

  override suspend fun detectCharset(path: ProtocolPath): RpcResult<DetectedCharset, IOError> =
    invoke("detectCharset", path) as RpcResult<DetectedCharset, IOError>

  override suspend fun writeFileAttributes(path: ProtocolPath, followSymlinks: Boolean, attributes: NativeFileAttributes): RpcResult<Unit, IOError> =
    invoke("writeFileAttributes", path, followSymlinks, attributes) as RpcResult<Unit, IOError>

  /**
   * A null result fails here, because the cast is to a non-null type.
   */
  override suspend fun createTempDir(): ProtocolPath = invoke("createTempDir") as ProtocolPath

  override suspend fun setExecutable(path: ProtocolPath, executable: Boolean): RpcResult<Unit, IOError> =
    invoke("setExecutable", path, executable) as RpcResult<Unit, IOError>

  override suspend fun createFile(path: ProtocolPath, byteStream: ReceiveChannel<Blob>): Deferred<RpcResult<Unit, IOError>> =
    invoke("createFile", path, byteStream) as Deferred<RpcResult<Unit, IOError>>

  override suspend fun fileAttributes(path: ProtocolPath, followSymlinks: Boolean, withXAttrs: Boolean): RpcResult<FileAttributes, IOError> =
    invoke("fileAttributes", path, followSymlinks, withXAttrs) as RpcResult<FileAttributes, IOError>

  override suspend fun copyDirectory(source: ProtocolPath, target: ProtocolPath): RpcResult<Unit, IOError> =
    invoke("copyDirectory", source, target) as RpcResult<Unit, IOError>

  override suspend fun readSymlink(path: ProtocolPath): RpcResult<ProtocolPath, IOError> =
    invoke("readSymlink", path) as RpcResult<ProtocolPath, IOError>

  /**
   * The cast only verifies that an RpcResult came back; the Boolean inside is left unchecked.
   */
  override suspend fun sameFile(source: ProtocolPath, target: ProtocolPath): RpcResult<Boolean, IOError> =
    invoke("sameFile", source, target) as RpcResult<Boolean, IOError>
}
