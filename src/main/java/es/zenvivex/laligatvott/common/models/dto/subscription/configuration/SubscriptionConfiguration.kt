/*
 * Carries the subscription screen settings read from JSON: a base product image string, image
 * configuration and translation texts, all compared by value.
 */
package es.zenvivex.laligatvott.common.models.dto.subscription.configuration

import app.base.core.features.subscription.configuration.models.ImageConfiguration
import app.base.core.features.subscription.configuration.models.TranslationConfiguration
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor. Gson
 * can build the object through it, so keys missing from the JSON keep an empty image string and
 * default image and translation objects.
 */
class SubscriptionConfiguration(

        @SerializedName("baseProductImage")
        @Expose
        var baseProductImage: String = "",

        @SerializedName("images")
        @Expose
        var images: ImageConfiguration = ImageConfiguration(),

        @SerializedName("translations")
        @Expose
        var texts: TranslationConfiguration = TranslationConfiguration()

) {
    override fun toString(): String {
        return "SubscriptionConfiguration(baseProductImage=$baseProductImage, images=$images, texts=$texts)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SubscriptionConfiguration) return false

        if (baseProductImage != other.baseProductImage) return false
        if (images != other.images) return false
        if (texts != other.texts) return false

        return true
    }

    override fun hashCode(): Int {
        var result = baseProductImage.hashCode()
        result = 31 * result + images.hashCode()
        result = 31 * result + texts.hashCode()
        return result
    }
}
