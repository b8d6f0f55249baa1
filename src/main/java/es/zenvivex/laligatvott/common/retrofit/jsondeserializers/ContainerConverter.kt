/*
 * Converts between a JSON array and a list of Container, for use as a Gson adapter. Deserializing
 * walks the array once: string entries become bare Containers, and object entries are parsed in
 * full by a private Gson that has the LocalizedString and Duration converters registered.
 * Serializing writes each item with a default Gson.
 */
package es.zenvivex.laligatvott.common.retrofit.jsondeserializers

import es.zenvivex.laligatvott.common.models.entities.Container
import es.zenvivex.laligatvott.common.models.entities.helpers.Duration
import es.zenvivex.laligatvott.common.models.entities.helpers.LocalizedString

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import java.lang.reflect.Type

internal class ContainerConverter : JsonDeserializer<List<Container>>, JsonSerializer<List<Container>> {

    /**
     * Built once per converter and reused by every deserialize call. Its adapters apply only to
     * object entries, not to serialize.
     */
    private var gson: Gson = GsonBuilder().apply {
        registerTypeAdapter(LocalizedString::class.java, LocalizedStringConverter())
        registerTypeAdapter(Duration::class.java, DateConverter())
        d()
    }.create()

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): List<Container> {
        val containers = mutableListOf<Container>()
        // Primitive entries carry only an identifier; objects are parsed in full
        json.asJsonArray.forEach {
            // For example, ["x", {...}] yields Container("x") and then a parsed Container, in
            // array order; a json that is not an array throws from asJsonArray.
            if (it.isJsonPrimitive) containers.add(Container(it.asString))
            else containers.add(gson.fromJson(it.asJsonObject, Container::class.java))
        }
        return containers
    }

    override fun serialize(src: List<Container>, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {


        val array = JsonArray()

        src.forEach {
            // A new default Gson is created for each item, so LocalizedString and Duration fields
            // skip the custom converters on the way out.
            array.add(Gson().toJsonTree(it))
        }

        return array
    }
}
