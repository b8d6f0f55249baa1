/*
 * Moshi adapter that writes a BigDecimal as its toString text and reads one back from a string.
 */
package es.zenvivex.laligatvott.remotedatasource.retrofit.jsondeserializers

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

import java.math.BigDecimal

object BigDecimalAdapter {

    @ToJson
    fun toJson(value: BigDecimal) = value.toString()

    @FromJson
    fun fromJson(string: String) = BigDecimal(string)

}
