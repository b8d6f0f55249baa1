/*
 * Holds low, medium and high image URLs plus a landscape URL. toString picks the first non-empty
 * of medium, low and high, in that order.
 */
package es.zenvivex.laligatvott.common.models.entities.helpers

import com.google.gson.annotations.Expose
import java.io.Serializable

class Thumbnail : Serializable {

    @Expose
    private var low : String? = ""
    @Expose
    private var medium : String? = ""
    @Expose
    private var high : String? = ""

    /**
     * Reading landscape falls back to toString when it is null or empty, so with only low set it
     * returns the low URL.
     */
    @Expose
    var landscape: String? = ""
    get() = if (field.isNullOrEmpty()) toString() else field
    private set

    constructor()

    /**
     * Sets only low, so both toString and landscape return it.
     */
    constructor(low : String) {
        this.low = low
    }

    override fun toString() : String {
        return if (!medium.isNullOrEmpty())
            medium ?: ""
        else if (!low.isNullOrEmpty())
            low ?: ""
        else if (!high.isNullOrEmpty())
            high ?: ""
        else
            ""
    }
}
