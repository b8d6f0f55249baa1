/*
 * Gson model for a search response with matching Video objects under "video" and Container objects
 * under "container". Only the video list has an accessor, and it returns the stored list itself
 * rather than a copy.
 */
package es.zenvivex.laligatvott.common.models.entities.search

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import es.zenvivex.laligatvott.common.models.entities.Container
import es.zenvivex.laligatvott.common.models.entities.videos.Video

class SearchResult {

    @Expose
    @SerializedName("video")
    private var videos: List<Video> = ArrayList()

    @Expose
    @SerializedName("container")
    private var containers: List<Container> = ArrayList()

    fun getVideos(): List<Video> {
        return videos
    }

}
