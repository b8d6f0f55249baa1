/*
 * Parses a JSON array of subscription names into a list and never throws: failure gives an empty
 * list.
 */
package es.zenvivex.laligatvott.remotedata.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Types
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

@JsonClass(generateAdapter = true)
data class SubscriptionDeleteAccountDto(
        @Json(name = "NameSubscription") val name: String?,
) {
    companion object {
        /**
         * A new Moshi is built on each call. Input like [{"NameSubscription":"X"}] gives one item
         * named "X", and an item without that key gives a null name.
         */
        fun parse(json: String): List<SubscriptionDeleteAccountDto> {
            return try {
                val moshi = Moshi.Builder()
                        .add(KotlinJsonAdapterFactory())
                        .build()

                // List<SubscriptionDeleteAccountDto> as a parameterized type
                val type = Types.newParameterizedType(List::class.java, SubscriptionDeleteAccountDto::class.java)
                val adapter = moshi.adapter<List<SubscriptionDeleteAccountDto>>(type)
                // A JSON null literal makes fromJson return null, which becomes an empty list.
                adapter.fromJson(json) ?: emptyList()
            } catch (ex: Exception) {
                // Any exception, such as malformed JSON or a non-array root, yields an empty list.
                emptyList()
            }
        }
    }
}
