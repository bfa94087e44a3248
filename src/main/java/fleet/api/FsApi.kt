/*
 * Declares the remote file-system calls that FsApiClientStub forwards by name. Byte content moves
 * through channels passed in as arguments. Reads send chunks into the caller's SendChannel, and
 * writes and creates take their bytes from a ReceiveChannel.
 */
package fleet.api

import fleet.rpc.RemoteApi
import fleet.rpc.Rpc
import fleet.rpc.core.Blob
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.SendChannel

/**
 * File system of the remote machine; fallible operations return their IOError as data.
 */
@Rpc
interface FsApi : RemoteApi<Unit> {
  suspend fun getGreeting(): FsdGreeting
  /**
   * Each streamed chunk is itself an RpcResult, so an error can arrive inside the stream as well
   * as in the returned result.
   */
  suspend fun readFileWithAttributes(path: ProtocolPath, byteStream: SendChannel<RpcResult<Blob, IOError>>): RpcResult<FileAttributes, IOError>
  suspend fun listDirectory(path: ProtocolPath, withAttrs: Boolean, readSymlinks: Boolean): RpcResult<List<FileInfo>, IOError>
  suspend fun canonicalize(path: ProtocolPath): RpcResult<ProtocolPath, IOError>
  /**
   * The Deferred lets the call return before the stream is drained; on success its value is a
   * Blob, and expectedHash may be null.
   */
  suspend fun writeFile(path: ProtocolPath, byteStream: ReceiveChannel<Blob>, expectedHash: Blob?, openMode: OpenMode): Deferred<RpcResult<Blob, IOError>>
  suspend fun delete(path: ProtocolPath, recursive: Boolean): RpcResult<Unit, IOError>
  suspend fun createDirectoryAll(path: ProtocolPath): RpcResult<Unit, IOError>
  suspend fun readFile(path: ProtocolPath, byteStream: SendChannel<RpcResult<Blob, IOError>>): RpcResult<Unit, IOError>
  suspend fun fileHash(path: ProtocolPath): RpcResult<Blob, IOError>
  /**
   * The result is nullable, unlike the fallible calls, which report problems as an IOError.
   */
  suspend fun cachesDir(): ProtocolPath?
  suspend fun copyFile(source: ProtocolPath, target: ProtocolPath, openMode: OpenMode): RpcResult<Unit, IOError>
  suspend fun userHome(): ProtocolPath?
  suspend fun moveFile(source: ProtocolPath, target: ProtocolPath, openMode: OpenMode): RpcResult<Unit, IOError>
  suspend fun detectCharset(path: ProtocolPath): RpcResult<DetectedCharset, IOError>
  suspend fun writeFileAttributes(path: ProtocolPath, followSymlinks: Boolean, attributes: NativeFileAttributes): RpcResult<Unit, IOError>
  /**
   * Returns a bare path with no RpcResult, so there is no IOError value to report a failure
   * through.
   */
  suspend fun createTempDir(): ProtocolPath
  suspend fun setExecutable(path: ProtocolPath, executable: Boolean): RpcResult<Unit, IOError>
  suspend fun createFile(path: ProtocolPath, byteStream: ReceiveChannel<Blob>): Deferred<RpcResult<Unit, IOError>>
  suspend fun fileAttributes(path: ProtocolPath, followSymlinks: Boolean, withXAttrs: Boolean): RpcResult<FileAttributes, IOError>
  suspend fun copyDirectory(source: ProtocolPath, target: ProtocolPath): RpcResult<Unit, IOError>
  suspend fun readSymlink(path: ProtocolPath): RpcResult<ProtocolPath, IOError>
  suspend fun sameFile(source: ProtocolPath, target: ProtocolPath): RpcResult<Boolean, IOError>
}
