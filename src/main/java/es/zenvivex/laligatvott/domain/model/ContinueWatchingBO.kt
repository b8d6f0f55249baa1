/*
 * Serializable continue-watching record in which every field has a default: zero, empty, or NONE
 * for the type.
 */
package es.zenvivex.laligatvott.domain.model

import es.zenvivex.laligatvott.domain.enums.ContinueWatchingType
import java.io.Serializable

data class ContinueWatchingBO(
    val lastViewed: Long = 0,
    val timeshift: Int = 0,
    val videoType: String = "",
    val type: ContinueWatchingType = ContinueWatchingType.NONE
) : Serializable
