/*
 * Holds a subscription's id and name read from JSON by Gson, compared by value over both.
 */
package es.zenvivex.laligatvott.common.models.dto.subscription

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Subscription : Serializable {
    @SerializedName("id")
    @Expose
    private var id: String? = null

    @SerializedName("name")
    @Expose
    var name: String? = null
        /**
         * The private setter keeps name writable only inside the class and through Gson
         * reflection, while callers can still read it.
         */
        private set

    override fun toString(): String {
        return "Subscription(id=$id, name=$name)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Subscription) return false

        if (id != other.id) return false
        if (name != other.name) return false

        return true
    }

    override fun hashCode(): Int {
        // A null id or name adds 0, so an instance with both null hashes to 0.
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        return result
    }
}
