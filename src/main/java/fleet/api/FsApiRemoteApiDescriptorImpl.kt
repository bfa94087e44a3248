/*
 * Describes the remote file-system API to the RPC layer by method name. getSignature maps each
 * name to the wire types of its parameters and result, and call sends an incoming name and
 * argument array to the matching FsApi method. Arguments arrive in the order of that name's
 * parameter descriptors, and call casts each one by its position, so the two tables must agree on
 * names, order and types. For the client side, clientStub hands a proxy function to
 * FsApiClientStub. Both lookups throw IllegalStateException for a name they don't list.
 */
package fleet.api

import fleet.rpc.ParameterDescriptor
import fleet.rpc.RemoteApiDescriptor
import fleet.rpc.RemoteKind
import fleet.rpc.RpcSignature
import fleet.rpc.core.Blob

import kotlin.coroutines.Continuation

import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

/**
 * Singleton with no state that rebuilds every answer from the method name. Adding a method to
 * FsApi needs one new branch in getSignature and one in call, with the same parameter order in
 * both.
 */
object FsApiRemoteApiDescriptorImpl : RemoteApiDescriptor<FsApi> {
  /**
   * Returns a new RpcSignature, with new serializers, on each call. Plain values use
   * RemoteKind.Data with the type's serializer, and byte streams use channel kinds whose element
   * kind is itself a Data kind. Operations that can fail return RpcResult of a success type and
   * IOError. getGreeting, cachesDir, userHome and createTempDir return their value directly, and
   * cachesDir and userHome return it as a nullable path. writeFile and createFile return a
   * Deferred kind instead of a plain Data value.
   */
  override fun getSignature(methodName: String): RpcSignature {
    // Example: "canonicalize" gives one parameter, path, and a result of RpcResult<ProtocolPath,
    // IOError>. The readers, readFile and readFileWithAttributes, take a SendChannel of
    // RpcResult<Blob, IOError>, so each chunk can carry an error instead of bytes. The writers,
    // writeFile and createFile, take a ReceiveChannel of bare Blob. createFile's channel is marked
    // concurrent = true, while writeFile's is false. expectedHash is the only nullable parameter.
    // A name not listed reaches error(), which throws IllegalStateException naming the API.
    return when (methodName) {
      "getGreeting" -> RpcSignature(
            methodName = "getGreeting",
            parameterDescriptors = emptyArray(),
            returnKind = RemoteKind.Data(FsdGreeting.serializer())
          )
      "readFileWithAttributes" -> RpcSignature(
            methodName = "readFileWithAttributes",
            parameterDescriptors = arrayOf(
              ParameterDescriptor("path", kind = RemoteKind.Data(ProtocolPath.serializer())),
              ParameterDescriptor("byteStream", kind = RemoteKind.SendChannel(kind = RemoteKind.Data(RpcResult.serializer(Blob.serializer(), IOError.serializer())), concurrent = false))
            ),
            returnKind = RemoteKind.Data(RpcResult.serializer(FileAttributes.serializer(), IOError.serializer()))
          )
      "listDirectory" -> RpcSignature(
            methodName = "listDirectory",
            parameterDescriptors = arrayOf(
              ParameterDescriptor("path", kind = RemoteKind.Data(ProtocolPath.serializer())),
              ParameterDescriptor("withAttrs", kind = RemoteKind.Data(Boolean.serializer())),
              ParameterDescriptor("readSymlinks", kind = RemoteKind.Data(Boolean.serializer()))
            ),
            returnKind = RemoteKind.Data(RpcResult.serializer(ListSerializer(FileInfo.serializer()), IOError.serializer()))
          )
      "canonicalize" -> RpcSignature(
            methodName = "canonicalize",
            parameterDescriptors = arrayOf(
              ParameterDescriptor("path", kind = RemoteKind.Data(ProtocolPath.serializer()))
            ),
            returnKind = RemoteKind.Data(RpcResult.serializer(ProtocolPath.serializer(), IOError.serializer()))
          )
      "writeFile" -> RpcSignature(
            methodName = "writeFile",
            parameterDescriptors = arrayOf(
              ParameterDescriptor("path", kind = RemoteKind.Data(ProtocolPath.serializer())),
              ParameterDescriptor("byteStream", kind = RemoteKind.ReceiveChannel(kind = RemoteKind.Data(Blob.serializer()), concurrent = false)),
              ParameterDescriptor("expectedHash", kind = RemoteKind.Data(Blob.serializer().nullable)),
              ParameterDescriptor("openMode", kind = RemoteKind.Data(OpenMode.serializer()))
            ),
            returnKind = RemoteKind.Deferred(kind = RemoteKind.Data(RpcResult.serializer(Blob.serializer(), IOError.serializer())), concurrent = false)
          )
      "delete" -> RpcSignature(
            methodName = "delete",
            parameterDescriptors = arrayOf(
              ParameterDescriptor("path", kind = RemoteKind.Data(ProtocolPath.serializer())),
              ParameterDescriptor("recursive", kind = RemoteKind.Data(Boolean.serializer()))
            ),
            returnKind = RemoteKind.Data(RpcResult.serializer(Unit.serializer(), IOError.serializer()))
          )
      "createDirectoryAll" -> RpcSignature(
            methodName = "createDirectoryAll",
            parameterDescriptors = arrayOf(
              ParameterDescriptor("path", kind = RemoteKind.Data(ProtocolPath.serializer()))
            ),
            returnKind = RemoteKind.Data(RpcResult.serializer(Unit.serializer(), IOError.serializer()))
          )
      "readFile" -> RpcSignature(
            methodName = "readFile",
            parameterDescriptors = arrayOf(
              ParameterDescriptor("path", kind = RemoteKind.Data(ProtocolPath.serializer())),
              ParameterDescriptor("byteStream", kind = RemoteKind.SendChannel(kind = RemoteKind.Data(RpcResult.serializer(Blob.serializer(), IOError.serializer())), concurrent = false))
            ),
            returnKind = RemoteKind.Data(RpcResult.serializer(Unit.serializer(), IOError.serializer()))
          )
      "fileHash" -> RpcSignature(
            methodName = "fileHash",
            parameterDescriptors = arrayOf(
              ParameterDescriptor("path", kind = RemoteKind.Data(ProtocolPath.serializer()))
            ),
            returnKind = RemoteKind.Data(RpcResult.serializer(Blob.serializer(), IOError.serializer()))
          )
      "cachesDir" -> RpcSignature(
            methodName = "cachesDir",
            parameterDescriptors = emptyArray(),
            returnKind = RemoteKind.Data(ProtocolPath.serializer().nullable)
          )
      "copyFile" -> RpcSignature(
            methodName = "copyFile",
            parameterDescriptors = arrayOf(
              ParameterDescriptor("source", kind = RemoteKind.Data(ProtocolPath.serializer())),
              ParameterDescriptor("target", kind = RemoteKind.Data(ProtocolPath.serializer())),
              ParameterDescriptor("openMode", kind = RemoteKind.Data(OpenMode.serializer()))
            ),
            returnKind = RemoteKind.Data(RpcResult.serializer(Unit.serializer(), IOError.serializer()))
          )
      "userHome" -> RpcSignature(
            methodName = "userHome",
            parameterDescriptors = emptyArray(),
            returnKind = RemoteKind.Data(ProtocolPath.serializer().nullable)
          )
      "moveFile" -> RpcSignature(
            methodName = "moveFile",
            parameterDescriptors = arrayOf(
              ParameterDescriptor("source", kind = RemoteKind.Data(ProtocolPath.serializer())),
              ParameterDescriptor("target", kind = RemoteKind.Data(ProtocolPath.serializer())),
              ParameterDescriptor("openMode", kind = RemoteKind.Data(OpenMode.serializer()))
            ),
            returnKind = RemoteKind.Data(RpcResult.serializer(Unit.serializer(), IOError.serializer()))
          )
      "detectCharset" -> RpcSignature(
            methodName = "detectCharset",
            parameterDescriptors = arrayOf(
              ParameterDescriptor("path", kind = RemoteKind.Data(ProtocolPath.serializer()))
            ),
            returnKind = RemoteKind.Data(RpcResult.serializer(DetectedCharset.serializer(), IOError.serializer()))
          )
      "writeFileAttributes" -> RpcSignature(
            methodName = "writeFileAttributes",
            parameterDescriptors = arrayOf(
              ParameterDescriptor("path", kind = RemoteKind.Data(ProtocolPath.serializer())),
              ParameterDescriptor("followSymlinks", kind = RemoteKind.Data(Boolean.serializer())),
              ParameterDescriptor("attributes", kind = RemoteKind.Data(NativeFileAttributes.serializer()))
            ),
            returnKind = RemoteKind.Data(RpcResult.serializer(Unit.serializer(), IOError.serializer()))
          )
      "createTempDir" -> RpcSignature(
            methodName = "createTempDir",
            parameterDescriptors = emptyArray(),
            returnKind = RemoteKind.Data(ProtocolPath.serializer())
          )
      "setExecutable" -> RpcSignature(
            methodName = "setExecutable",
            parameterDescriptors = arrayOf(
              ParameterDescriptor("path", kind = RemoteKind.Data(ProtocolPath.serializer())),
              ParameterDescriptor("executable", kind = RemoteKind.Data(Boolean.serializer()))
            ),
            returnKind = RemoteKind.Data(RpcResult.serializer(Unit.serializer(), IOError.serializer()))
          )
      "createFile" -> RpcSignature(
            methodName = "createFile",
            parameterDescriptors = arrayOf(
              ParameterDescriptor("path", kind = RemoteKind.Data(ProtocolPath.serializer())),
              ParameterDescriptor("byteStream", kind = RemoteKind.ReceiveChannel(kind = RemoteKind.Data(Blob.serializer()), concurrent = true))
            ),
            returnKind = RemoteKind.Deferred(kind = RemoteKind.Data(RpcResult.serializer(Unit.serializer(), IOError.serializer())), concurrent = false)
          )
      "fileAttributes" -> RpcSignature(
            methodName = "fileAttributes",
            parameterDescriptors = arrayOf(
              ParameterDescriptor("path", kind = RemoteKind.Data(ProtocolPath.serializer())),
              ParameterDescriptor("followSymlinks", kind = RemoteKind.Data(Boolean.serializer())),
              ParameterDescriptor("withXAttrs", kind = RemoteKind.Data(Boolean.serializer()))
            ),
            returnKind = RemoteKind.Data(RpcResult.serializer(FileAttributes.serializer(), IOError.serializer()))
          )
      "copyDirectory" -> RpcSignature(
            methodName = "copyDirectory",
            parameterDescriptors = arrayOf(
              ParameterDescriptor("source", kind = RemoteKind.Data(ProtocolPath.serializer())),
              ParameterDescriptor("target", kind = RemoteKind.Data(ProtocolPath.serializer()))
            ),
            returnKind = RemoteKind.Data(RpcResult.serializer(Unit.serializer(), IOError.serializer()))
          )
      "readSymlink" -> RpcSignature(
            methodName = "readSymlink",
            parameterDescriptors = arrayOf(
              ParameterDescriptor("path", kind = RemoteKind.Data(ProtocolPath.serializer()))
            ),
            returnKind = RemoteKind.Data(RpcResult.serializer(ProtocolPath.serializer(), IOError.serializer()))
          )
      "sameFile" -> RpcSignature(
            methodName = "sameFile",
            parameterDescriptors = arrayOf(
              ParameterDescriptor("source", kind = RemoteKind.Data(ProtocolPath.serializer())),
              ParameterDescriptor("target", kind = RemoteKind.Data(ProtocolPath.serializer()))
            ),
            returnKind = RemoteKind.Data(RpcResult.serializer(Boolean.serializer(), IOError.serializer()))
          )
      else -> error("fleet.api.FsApi does not have method ${methodName}")
    }
  }

  /**
   * Calls the named method on impl with positional arguments and returns its result as Any?,
   * suspending while the method runs. Each element's index in args must equal the position of its
   * ParameterDescriptor in getSignature. A shorter array throws ArrayIndexOutOfBoundsException,
   * and an element of the wrong type throws ClassCastException. The casts to SendChannel and
   * ReceiveChannel are unchecked because of type erasure, so a channel with the wrong element type
   * passes here and fails only when one of its elements is used.
   */
  public override suspend fun call(
    impl: FsApi,
    methodName: String,
    args: Array<Any?>,
  ): Any? {
    // Example: methodName "listDirectory" with args [p, true, false] calls impl.listDirectory(p,
    // true, false), so withAttrs is true and readSymlinks is false, in the descriptor order path,
    // withAttrs, readSymlinks. writeFile's args[2] is the only element cast to a nullable type
    // (Blob?), so null is accepted only in that slot. The else branch throws with the same message
    // as getSignature.
    return when (methodName) {
            "getGreeting" -> impl.getGreeting()
            "readFileWithAttributes" -> impl.readFileWithAttributes(args[0] as ProtocolPath, args[1] as SendChannel<RpcResult<Blob, IOError>>)
            "listDirectory" -> impl.listDirectory(args[0] as ProtocolPath, args[1] as Boolean, args[2] as Boolean)
            "canonicalize" -> impl.canonicalize(args[0] as ProtocolPath)
            "writeFile" -> impl.writeFile(args[0] as ProtocolPath, args[1] as ReceiveChannel<Blob>, args[2] as Blob?, args[3] as OpenMode)
            "delete" -> impl.delete(args[0] as ProtocolPath, args[1] as Boolean)
            "createDirectoryAll" -> impl.createDirectoryAll(args[0] as ProtocolPath)
            "readFile" -> impl.readFile(args[0] as ProtocolPath, args[1] as SendChannel<RpcResult<Blob, IOError>>)
            "fileHash" -> impl.fileHash(args[0] as ProtocolPath)
            "cachesDir" -> impl.cachesDir()
            "copyFile" -> impl.copyFile(args[0] as ProtocolPath, args[1] as ProtocolPath, args[2] as OpenMode)
            "userHome" -> impl.userHome()
            "moveFile" -> impl.moveFile(args[0] as ProtocolPath, args[1] as ProtocolPath, args[2] as OpenMode)
            "detectCharset" -> impl.detectCharset(args[0] as ProtocolPath)
            "writeFileAttributes" -> impl.writeFileAttributes(args[0] as ProtocolPath, args[1] as Boolean, args[2] as NativeFileAttributes)
            "createTempDir" -> impl.createTempDir()
            "setExecutable" -> impl.setExecutable(args[0] as ProtocolPath, args[1] as Boolean)
            "createFile" -> impl.createFile(args[0] as ProtocolPath, args[1] as ReceiveChannel<Blob>)
            "fileAttributes" -> impl.fileAttributes(args[0] as ProtocolPath, args[1] as Boolean, args[2] as Boolean)
            "copyDirectory" -> impl.copyDirectory(args[0] as ProtocolPath, args[1] as ProtocolPath)
            "readSymlink" -> impl.readSymlink(args[0] as ProtocolPath)
            "sameFile" -> impl.sameFile(args[0] as ProtocolPath, args[1] as ProtocolPath)
            else -> error("fleet.api.FsApi does not have method ${methodName}")
          }
  }

  /**
   * Builds a new FsApiClientStub around proxy on every call, and nothing is cached here. proxy
   * receives a method name, the argument array and a continuation, the same name-and-array shape
   * that call consumes.
   */
  override fun clientStub(proxy: (methodName: String, args: Array<Any?>, continuation: Continuation<Any?>) -> Any? ): FsApi {
    return FsApiClientStub(proxy)
  }

  /**
   * Fully qualified name of the described interface. The getter returns the same literal each
   * time, matching the name in both error messages.
   */
  override val apiFqn: String
    get() = "fleet.api.FsApi"

}
