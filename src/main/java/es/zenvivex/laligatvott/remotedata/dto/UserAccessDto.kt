/*
 * Parses a token response whose refresh_token and access_token are required and whose c_token may
 * be null.
 */
package es.zenvivex.laligatvott.remotedata.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.IOException

@JsonClass(generateAdapter = true)
data class UserAccessDto(
        @Json(name = "refresh_token") val refresh_token: String,
        @Json(name = "access_token") val access_token: String,
        @Json(name = "c_token") val c_token: String?,
) {
    companion object {
        @Throws(IOException::class)
        fun parse(json: String): UserAccessDto {
            val moshi = Moshi.Builder()
                    .add(KotlinJsonAdapterFactory())
                    .build()

            // Only a JSON null literal reaches the fallback, whose three fields are all empty
            // strings, c_token included.
            return moshi
                    .adapter(UserAccessDto::class.java)
                    .fromJson(json) ?: UserAccessDto("","","",)
        }
    }
}
