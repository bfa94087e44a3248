package fleet.api.topology

import kotlinx.serialization.KSerializer

private class ProviderImplServiceMeta(private val apiKey: ApiKey<*>, private val desc: ApiInstanceDescription) : () -> Any? {
  /**
   * Decodes again on every call, so a mismatched meta fails here, not at construction.
   */
  override fun invoke(): Any? {
    // A missing meta element is decoded as JsonUnit
    return topologyJson.decodeFromJsonElement(apiKey.descriptor.metaSerializer as KSerializer<Any?>, desc.meta ?: JsonUnit)
  }
}
