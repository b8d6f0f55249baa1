/*
 * Turns CustomData into an org.json JSONObject by serializing it with Moshi's reflective Kotlin
 * adapter and parsing the string back. A new Moshi instance is built on every call.
 */
package app.player.chromecast

import com.squareup.moshi.Moshi
import es.zenvivex.laligatv.mobile.features.chromecast.models.CustomData
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import org.json.JSONObject

abstract class CustomDataSerializer {
    fun toJson(customData: CustomData): JSONObject {
        return JSONObject(
            Moshi.Builder()
                .add(KotlinJsonAdapterFactory())
                .build().adapter(CustomData::class.java)
                .toJson(customData)
        )
    }
}
