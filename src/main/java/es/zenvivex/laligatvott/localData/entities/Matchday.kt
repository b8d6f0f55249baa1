/*
 * Matchday record that Moshi and Java Serializable can both handle; when fields are absent, id
 * defaults to -1 and both names to null.
 */
package es.zenvivex.laligatvott.localData.entities

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
class Matchday(
    var id: Int = -1,
    var name: LocalizedString? = null,
    val longName: LocalizedString? = null
) : Serializable
