/*
 * Bridges ProjectRootsHookApi to the RPC layer by method name: call dispatches an incoming name
 * and argument array to the implementation, getSignature tells the layer how to serialize each
 * method's parameters and result, and clientStub builds the calling-side object from a proxy
 * function. Both tables recognize the same three names, and any other name throws
 * IllegalStateException.
 */
package fleet.api

import fleet.rpc.ParameterDescriptor
import fleet.rpc.RemoteApiDescriptor
import fleet.rpc.RemoteKind
import fleet.rpc.RpcSignature
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlin.coroutines.Continuation

public object ProjectRootsHookApiRemoteApiDescriptorImpl : RemoteApiDescriptor<ProjectRootsHookApi> {
  override suspend fun call(impl: ProjectRootsHookApi, methodName: String, args: Array<Any?>): Any? {
    when(methodName) {
      "openProjectRoots" -> {
        // Arguments are positional: index 0 is the roots parameter declared in getSignature, and
        // it is cast to its list type without checking the elements.
        return impl.openProjectRoots(args[0] as List<ProjectRoot>)
      }

      "getProjectRootStatuses" -> {
        return impl.getProjectRootStatuses()
      }

      "getDocumentStatuses" -> {
        return impl.getDocumentStatuses()
      }

      else -> {
        throw IllegalStateException("fleet.api.ProjectRootsHookApi does not have method $methodName")
      }
    }
  }

  override fun clientStub(proxy: (String, Array<Any?>, Continuation<Any?>) -> Any?): ProjectRootsHookApi {
    return ProjectRootsHookApiClientStub(proxy)
  }

  override fun getSignature(methodName: String): RpcSignature {
    when(methodName) {
      "openProjectRoots" -> {
        return RpcSignature("openProjectRoots", arrayOf(
          ParameterDescriptor(name="roots", RemoteKind.Data(ListSerializer(ProjectRoot.serializer())))
        ), RemoteKind.Data(Unit.serializer()))
      }

      "getProjectRootStatuses" -> {
        // Declared as a flow of ProjectStatusUpdate values with no parameters, unlike the
        // single-value results of the other two methods.
        return RpcSignature("getProjectRootStatuses", arrayOf(), RemoteKind.Flow(RemoteKind.Data(ProjectStatusUpdate.serializer()), false))
      }

      "getDocumentStatuses" -> {
        return RpcSignature("getDocumentStatuses", arrayOf(), RemoteKind.Data(DocumentSubscription.serializer()))
      }

      else -> {
        throw IllegalStateException("fleet.api.ProjectRootsHookApi does not have method $methodName")
      }
    }
  }

  override val apiFqn: String
    get() = "fleet.api.ProjectRootsHookApi"
}
