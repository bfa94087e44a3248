/*
 * Describes ProjectReportApi to the RPC layer. getSignature gives the serializers for each
 * argument and the result, call runs a decoded request on a server-side implementation, and
 * clientStub turns a proxy function into a client-side ProjectReportApi. Only collectReport is
 * recognised; any other name raises an error.
 */
package fleet.api

import fleet.rpc.ParameterDescriptor
import fleet.rpc.RemoteApiDescriptor
import fleet.rpc.RemoteKind
import fleet.rpc.RpcSignature
import kotlinx.serialization.builtins.ListSerializer
import kotlin.coroutines.Continuation

object ProjectReportApiRemoteApiDescriptorImpl : RemoteApiDescriptor<ProjectReportApi> {
  /**
   * The order of the parameter descriptors must match the argument indexes read in call.
   */
  override fun getSignature(methodName: String): RpcSignature = when (methodName) {
    "collectReport" -> RpcSignature(
      methodName = "collectReport",
      parameterDescriptors = arrayOf(
        ParameterDescriptor("projectRoot", RemoteKind.Data(ProtocolPath.serializer())),
        ParameterDescriptor("fileTypes", RemoteKind.Data(ListSerializer(ReportFileType.serializer())))
      ),
      returnKind = RemoteKind.Data(ProjectReport.serializer())
    )
    else -> error("fleet.api.ProjectReportApi does not have method $methodName")
  }

  override val apiFqn: String = "fleet.api.ProjectReportApi"

  /**
   * args[0] must be the ProtocolPath and args[1] the file-type list; a wrong first argument type
   * throws ClassCastException.
   */
  override suspend fun call(impl: ProjectReportApi, methodName: String, args: Array<Any?>): Any? = when (methodName) {
    "collectReport" -> impl.collectReport(args[0] as ProtocolPath, args[1] as List<ReportFileType>)
    else -> error("fleet.api.ProjectReportApi does not have method $methodName")
  }

  /**
   * A new stub wrapping the given proxy is created on each call.
   */
  override fun clientStub(proxy: (methodName: String, args: Array<Any?>, continuation: Continuation<Any?>) -> Any?): ProjectReportApi =
    ProjectReportApiClientStub(proxy)

}
