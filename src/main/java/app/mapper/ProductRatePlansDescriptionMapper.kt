/*
 * Reads a rate plan description from a JSON string into the local ProductRatePlansDescription
 * entity with Moshi. It also copies the three labels between that entity and the domain
 * ProductRatePlansDescriptionBO in both directions.
 */
package app.mapper

import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import app.model.ProductRatePlansDescriptionBO
import com.squareup.moshi.Moshi
import es.zenvivex.laligatvott.localData.entities.ProductRatePlansDescription

// Falls back to an empty description when the JSON can't be parsed.
fun String.parseDescription(): ProductRatePlansDescription {
    return try {
        // A new Moshi instance and adapter are built on every call. KotlinJsonAdapterFactory
        // supplies reflection-based adapters for Kotlin classes.
        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        val adapter = moshi.adapter(ProductRatePlansDescription::class.java)
        // Lenient mode accepts JSON that is not strictly well formed. A JSON null literal makes
        // fromJson return null, which also becomes an empty description.
        adapter.lenient().fromJson(this) ?: ProductRatePlansDescription()
    } catch (e: Throwable) {
        ProductRatePlansDescription()
    }
}

fun ProductRatePlansDescriptionBO.toEntity(): ProductRatePlansDescription {
    return ProductRatePlansDescription(
        mainLabel = this.mainLabel,
        strikeLabel = this.strikeLabel,
        bottomLabel = this.bottomLabel
    )
}

fun ProductRatePlansDescription.toBo(): ProductRatePlansDescriptionBO {
    return ProductRatePlansDescriptionBO(
        mainLabel = this.mainLabel,
        strikeLabel = this.strikeLabel,
        bottomLabel = this.bottomLabel
    )
}
