/*
 * Implements ProjectReportApi by passing each call's name, arguments and continuation to
 * invocationHandler, whose immediate result or later resumption is cast to ProjectReport.
 */
package fleet.api

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class ProjectReportApiClientStub(private val invocationHandler: (String, Array<Any?>, Continuation<Any?>) -> Any?) : ProjectReportApi {
  override suspend fun collectReport(projectRoot: ProtocolPath, fileTypes: List<ReportFileType>): ProjectReport =
    suspendCoroutineUninterceptedOrReturn<Any?> { c ->
      invocationHandler("collectReport", arrayOf<Any?>(projectRoot, fileTypes), c)
    } as ProjectReport
}
