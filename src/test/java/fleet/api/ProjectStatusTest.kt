/*
 * Checks two parts of project root status handling. First, projectStatusUpdates turns a flow of
 * whole status maps into per-root updates. Second, the status classes report whether they are
 * terminal and whether one api may already take requests. The tests share only the two root ids.
 */
package fleet.api

import fleet.api.topology.fqn
import fleet.rpc.core.InstanceId
import fleet.util.UID
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class ProjectStatusTest {
  private val a = ProjectRootId(UID("a"))
  private val b = ProjectRootId(UID("b"))

  @Test
  fun `status updates give every root first, then only changed roots, and nothing for removed ones`() = runBlocking {
    val ready = ProjectRootStatus.Ready(mapOf())
    // The second map changes only b, and the third drops b and changes a. The expected list is
    // therefore a and b, then b alone, then a alone. No update is expected for b's removal.
    val maps = flowOf(
      mapOf(a to ProjectRootStatus.Opening, b to ProjectRootStatus.Opening),
      mapOf(a to ProjectRootStatus.Opening, b to ready),
      mapOf(a to ProjectRootStatus.Failed("no sdk")),
    )
    assertEquals(listOf(ProjectStatusUpdate(a, ProjectRootStatus.Opening), ProjectStatusUpdate(b, ProjectRootStatus.Opening),
                        ProjectStatusUpdate(b, ready), ProjectStatusUpdate(a, ProjectRootStatus.Failed("no sdk"))),
                 projectStatusUpdates(maps).toList())
  }

  @Test
  fun `terminal statuses and readiness for an api`() {
    // The map key is the api's fqn. A status carrying this map names FindApi, but Ready with no
    // entry for an api is not ready for that api.
    val findApis = mapOf(FindApi.fqn to InstanceId("find"))
    assertTrue(ProjectRootStatus.Ready(mapOf()).isTerminal())
    assertTrue(ProjectRootStatus.Failed("x").isTerminal())
    assertTrue(ProjectRootStatus.Ignored.isTerminal())
    assertFalse(ProjectRootStatus.Opening.isTerminal())
    assertFalse(ProjectRootStatus.Configuring(findApis, "indexing").isTerminal())

    assertTrue(ProjectRootStatus.Ready(findApis).isReadyForRequests(FindApi))
    // Configuring counts as ready for an api it lists, even though it is not terminal.
    assertTrue(ProjectRootStatus.Configuring(findApis, "indexing").isReadyForRequests(FindApi))
    assertFalse(ProjectRootStatus.Ready(findApis).isReadyForRequests(RefreshApi))
    assertFalse(ProjectRootStatus.Opening.isReadyForRequests(FindApi))
  }
}
