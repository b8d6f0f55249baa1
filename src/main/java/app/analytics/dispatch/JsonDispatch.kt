/*
 * Wraps a stored DispatchJson: its value is parsed once into a JSONObject, and each data read
 * converts that object to a new map. addData puts entries into the object, replacing values for
 * keys already present.
 */
package app.analytics.dispatch

import core.JsonMapper
import persistence.DispatchJson
import persistence.JsonParser
import org.json.JSONObject

class JsonDispatch(json: DispatchJson) : Dispatch {
    private val dispatchId = json.id
    override var timestamp: Long? = json.timestamp
    private val json = JsonParser.jsonObjectSerde().deserializer.deserialize(json.value) as JSONObject

    override val id: String
        get() = dispatchId

    override val data: Map<String, Any>
        get() = JsonMapper.toMap(json)

    override fun addData(data: Map<String, Any>) {
        data.forEach { entry ->
            json.put(entry.key, entry.value)
        }
    }
}
