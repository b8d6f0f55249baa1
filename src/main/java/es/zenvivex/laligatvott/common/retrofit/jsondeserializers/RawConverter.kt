/*
 * Turns any JSON value into a String: a primitive gives its content without quotes ("abc" becomes
 * abc, 5 becomes 5), while an object or array gives compact JSON text such as {"k":1}.
 */
package es.zenvivex.laligatvott.common.retrofit.jsondeserializers

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

import org.json.JSONException

import u.a.a

class RawConverter : JsonDeserializer<String> {

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): String {
        var response = if (json.isJsonPrimitive) json.asString else json.toString()

        try {
            a.a("deserialize: ")
        }catch (e : JSONException){
            a.d(e)
        }

        return response
    }
}
