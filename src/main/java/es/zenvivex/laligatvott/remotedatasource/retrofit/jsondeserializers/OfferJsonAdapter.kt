/*
 * Moshi adapter for values qualified with @OfferJson, where the JSON holds an offer as a string
 * that itself contains the offer object. Reading parses that inner string into an OfferDTO, and
 * writing emits the DTO's toString text as a string value.
 */
package es.zenvivex.laligatvott.remotedatasource.retrofit.jsondeserializers

import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import es.zenvivex.laligatvott.remotedata.dto.subscription.OfferDTO
import es.zenvivex.laligatvott.remotedata.qualifier.OfferJson

class OfferJsonAdapter {

    // The offer arrives as a JSON document embedded in a string value.
    @FromJson
    @OfferJson
    fun fromJson(reader: JsonReader): OfferDTO? {
        val json = reader.nextString()
        // A new Moshi with the reflection-based Kotlin adapter is built on every read.
        return Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()
            .adapter(OfferDTO::class.java)
            .fromJson(json)
    }

    @ToJson
    fun toJson(writer: JsonWriter, @OfferJson value: OfferDTO?) {
        // A null offer writes JSON null.
        writer.value(value?.toString())
    }
}
