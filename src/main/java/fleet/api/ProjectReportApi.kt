/*
 * Declares an RPC interface whose one suspend call, collectReport, returns a ProjectReport.
 */
package fleet.api

import fleet.rpc.RemoteApi
import fleet.rpc.Rpc

@Rpc
interface ProjectReportApi : RemoteApi<Unit> {
  suspend fun collectReport(projectRoot: ProtocolPath, fileTypes: List<ReportFileType>): ProjectReport
}
