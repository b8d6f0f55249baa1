package es.zenvivex.laligatvott.remotedata.dto

import com.squareup.moshi.Json as c_2
import com.squareup.moshi.JsonClass as d_2
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory as DefaultValueAdapterFactory
import java.io.IOException

@d_2(generateAdapter = true)
data class UserAccessDto(
        @c_2(name = "refresh_token") val refresh_token: String,
        @c_2(name = "access_token") val access_token: String,
        @c_2(name = "c_token") val c_token: String?,
) {
    companion object {
        @Throws(IOException::class)
        fun parse(json: String): UserAccessDto {
            val moshi = Moshi.Builder()
                    .add(DefaultValueAdapterFactory())
                    .build()

            // A JSON null body gives a placeholder with empty tokens instead of null. Malformed
            // input still throws to the caller.
            return moshi
                    .adapter(UserAccessDto::class.java)
                    .fromJson(json) ?: UserAccessDto("","","",)
        }
    }
}
