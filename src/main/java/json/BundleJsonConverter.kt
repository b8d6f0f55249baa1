package json

import android.os.Bundle
import org.json.JSONObject

/** Writes a Bundle's entries as one JSON object, for logging what is sent. */
object BundleJsonConverter {
    fun toJson(bundle: Bundle): String {
        val json = JSONObject()
        for (key in bundle.keySet()) json.put(key, JSONObject.wrap(bundle.get(key)))
        return json.toString()
    }
}
