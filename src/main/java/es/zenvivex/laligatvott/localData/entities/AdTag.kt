/*
 * Moshi JSON model for an ad tag, with all four fields required and non-null, and
 * Java-serializable.
 */
package es.zenvivex.laligatvott.localData.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * The generated adapter rejects JSON that lacks any key, because no field has a default.
 */
@JsonClass(generateAdapter = true)
class AdTag(
    @Json(name = "id") var id: String,
    @Json(name = "code") var code: String,
    @Json(name = "category") var category: Int,
    @Json(name = "categoryName") var categoryName: String
): Serializable
