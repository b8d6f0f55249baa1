/*
 * Accepts a LocalizedString written as a bare string or as an object. An object is reparsed by a
 * fresh default Gson, which lacks this converter and so does not recurse into it.
 */
package es.zenvivex.laligatvott.common.retrofit.jsondeserializers

import es.zenvivex.laligatvott.common.models.entities.helpers.LocalizedString

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

internal class LocalizedStringConverter : JsonDeserializer<LocalizedString> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): LocalizedString {
        return if (json.isJsonPrimitive)
            LocalizedString(json.asString)
        else Gson().fromJson(json.toString(), LocalizedString::class.java)
    }
}
