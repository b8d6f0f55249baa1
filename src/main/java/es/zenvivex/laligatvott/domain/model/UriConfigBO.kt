/*
 * Serializable holder of six string settings, each defaulting to empty so that an instance can be
 * built with no arguments.
 */
package es.zenvivex.laligatvott.domain.model

import java.io.Serializable

data class UriConfigBO(
    val projectNumber: String = "",
    val region: String = "",
    val liveConfigId: String = "",
    val customAssetKey: String = "",
    val networkCode: String = "",
    val oAuthToken: String = ""
) : Serializable
