/*
 * Four serializable string settings, each defaulting to empty, so a no-argument instance is valid.
 */
package es.zenvivex.laligatvott.domain.model

import java.io.Serializable

data class ConfigSSAIBO(
    val url: String = "",
    val ssaiUrl: String = "",
    val liveConfigId: String = "",
    val customAssetKey: String = ""
) : Serializable
