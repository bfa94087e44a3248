/*
 * Converts a ProjectRootId to and from its UID, so a root id is serialized exactly as its UID.
 */
package fleet.api

import fleet.util.UID
import fleet.util.serialization.DataSerializer

class ProjectRootIdSerializer : DataSerializer<ProjectRootId, UID>(UID.serializer()) {
  override fun fromData(data: UID): ProjectRootId = ProjectRootId(data)

  override fun toData(value: ProjectRootId): UID = value.uid
}
