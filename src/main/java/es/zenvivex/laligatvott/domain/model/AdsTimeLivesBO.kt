/*
 * Pairs a string id with a Long time in a serializable value type.
 */
package es.zenvivex.laligatvott.domain.model

import java.io.Serializable

data class AdsTimeLivesBO(val id: String, val time: Long) : Serializable
