/*
 * Models the subscription configuration payload that Moshi reads through a generated adapter,
 * nesting image and text groups and two string-keyed maps.
 */
package es.zenvivex.laligatvott.remotedata.dto.subscriptionConfiguration

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A missing key keeps its empty default, and the property texts is filled from the JSON key
 * translations.
 */
@JsonClass(generateAdapter = true)
data class SubscriptionConfiguration(

    @Json(name = "baseProductImage")
    var baseProductImage: String = "",

    @Json(name = "images")
    var images: SubscriptionConfigurationImages = SubscriptionConfigurationImages(),

    @Json(name = "translations")
    var texts: SubscriptionConfigurationTexts = SubscriptionConfigurationTexts(),

    @Json(name = "productGroupTranslations")
    val productGroupTranslation: Map<String, ProductGroupTranslations> = mapOf(),

    @Json(name = "productsTexts")
    val productsTexts: Map<String, ProductTexts> = mapOf()
)
