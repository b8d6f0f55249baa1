/*
 * Moshi adapter storing BigDecimal as a JSON string: toBigDecimal on read, toString on write.
 */
package es.zenvivex.laligatvott.localDataSource.typeconverters

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.math.BigDecimal

@Suppress("UNUSED")
object BigDecimalAdapter {
    @FromJson
    fun fromJson(string: String) = string.toBigDecimal()

    @ToJson
    fun toJson(value: BigDecimal) = value.toString()
}
