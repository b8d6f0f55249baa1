/*
 * Gson model for search autocomplete suggestions, keeping video suggestions under "video" and
 * container suggestions under "container", with isEmpty true only when both lists are empty.
 */
package es.zenvivex.laligatvott.common.models.entities.search

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SearchAutocompletition {

    @JvmField
    @Expose
    @SerializedName("video")
    var videos: List<String> = ArrayList()

    @JvmField
    @Expose
    @SerializedName("container")
    var containers: List<String> = ArrayList()

    val isEmpty: Boolean
        get() = videos.isEmpty() && containers.isEmpty()

    /**
     * Copies the suggestions into a new ArrayList, so callers can change the result without
     * touching the parsed field.
     */
    fun getVideos(): List<String> {
        val videosSource: MutableList<String> = ArrayList()
        if (videos.isNotEmpty()) {
            videosSource.addAll(videos)
        }
        return videosSource
    }


}
