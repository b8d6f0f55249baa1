/*
 * Gson model for one page of videos, keeping the JSON fields totalPages, id, containerId, pageId
 * and items. Only id, items and totalPages have getters.
 */
package es.zenvivex.laligatvott.common.models.entities.videos

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class VideoPager {
    @Expose
    @SerializedName("totalPages")
    private var totalPages = 0

    @Expose
    @SerializedName("id")
    private var id: String = ""

    @Expose
    @SerializedName("containerId")
    private var containerId: String = ""

    @Expose
    @SerializedName("pageId")
    private var pageId: String = ""

    @Expose
    @SerializedName("items")
    private var items: List<Video> = ArrayList()

    fun getId(): String {
        return id
    }

    fun getItems(): List<Video> {
        return items
    }

    /**
     * Returns 0 when the JSON has no totalPages, because the field keeps its default.
     */
    fun getTotalPages(): Int {
        return totalPages
    }
}
