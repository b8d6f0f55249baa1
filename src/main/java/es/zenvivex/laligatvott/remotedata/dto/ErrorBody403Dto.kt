/*
 * Turns a 403 error body into its ErrorType403 value, using Gson rather than Moshi.
 */
package es.zenvivex.laligatvott.remotedata.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.google.gson.Gson
import es.zenvivex.laligatvott.remotedata.enums.ErrorType403

@JsonClass(generateAdapter = true)
data class ErrorBody403Dto(
    @Json(name = "type")
    val type: ErrorType403?
) {
    companion object {
        fun parse(json: String): ErrorBody403Dto {
            return try {
                // Gson ignores Moshi's @Json, so it matches the key by the property name "type".
                // That name is the same as the annotated one.
                Gson().fromJson(json, ErrorBody403Dto::class.java)
            } catch (e: Exception) {
                // Any parse failure is treated as a GeoLicense error rather than leaving the type
                // unknown.
                ErrorBody403Dto(ErrorType403.GeoLicense)
            }
        }
    }
}
