/*
 * Serializable set of stream URLs: defaultUrl plus dash, hls and hlsv3, all empty by default.
 */
package es.zenvivex.laligatvott.domain.model

import java.io.Serializable

data class SourceBO(
    val defaultUrl: String = "",
    val dash: String = "",
    val hls: String = "",
    val hlsv3: String = ""
): Serializable
