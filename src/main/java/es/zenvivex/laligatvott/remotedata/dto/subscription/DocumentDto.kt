/*
 * Holds one document entry parsed from JSON, linked to a category by id, name and type, with every
 * field kept as a nullable string.
 */
package es.zenvivex.laligatvott.remotedata.dto.subscription

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * Amount and documentDate stay raw strings, so callers must parse any number or date themselves
 * and handle a null result.
 */
@JsonClass(generateAdapter = true)
data class DocumentDto(
    @Json(name = "id")
    val id: String?,
    @Json(name = "documentDate")
    val documentDate: String?,
    @Json(name = "amount")
    val amount: String?,
    @Json(name = "status")
    val status: String?,
    @Json(name = "currency")
    val currency: String?,
    @Json(name = "categoryId")
    val categoryId: String?,
    @Json(name = "categoryName")
    val categoryName: String?,
    @Json(name = "categoryType")
    val categoryType: String?
) : Serializable
