/*
 * Models a browsable content node: a localized, thumbnailed item that nests sub-containers and
 * videos. It is filled by Gson from JSON or built locally by the set...Channel methods. As a
 * ContentItem it always reports CHANNEL and hands clicks to the hosting activity. writeToParcel
 * and createFromParcel must visit the fields in the same order, so a field added to one needs the
 * same position in the other.
 */
package es.zenvivex.laligatvott.common.models.entities

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import androidx.fragment.app.Fragment
import app.base.core.common.R
import app.base.core.common.enums.ContainerId
import app.base.core.common.enums.ContainerType
import app.base.core.common.enums.ContentType
import app.base.core.common.enums.SortDirection
import app.base.core.common.interfaces.ContainerClickListener
import app.base.core.common.interfaces.ContentItem
import com.google.gson.annotations.Expose
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import es.zenvivex.laligatvott.common.models.entities.helpers.LocalizedString
import es.zenvivex.laligatvott.common.models.entities.helpers.Thumbnail
import es.zenvivex.laligatvott.common.models.entities.videos.Video
import es.zenvivex.laligatvott.common.retrofit.jsondeserializers.ContainerConverter
import java.io.Serializable
import java.util.Date

class Container : Serializable, ContentItem, Parcelable {

    /**
     * Filled from the JSON key "ref"; when it is non-empty it takes precedence over id in
     * effectiveId.
     */
    @SerializedName("ref")
    @Expose
    private var externalId = ""

    @Expose
    var id: String? = null
    @Expose
    @SerializedName("name")
    private var name: LocalizedString? = null
    @Expose
    @SerializedName("names")
    private var names: LocalizedString? = null
    @Expose
    @SerializedName("desc")
    private var description: LocalizedString? = null
    @Expose
    private var thumbnails: Thumbnail? = null
    @Expose
    private var createdAt: Date? = null
    @Expose
    private var updatedAt: Date? = null
    @Expose
    var type: ContainerType? = null
    @Expose
    @SerializedName("enabled")
    var isEnabled : Boolean = false
    @Expose
    private var filtered: List<String> = ArrayList()

    @Expose
    private var competition: Competition? = null

    /**
     * ContainerConverter reads the "subcontainers" JSON. The getter turns a null list into a new
     * empty one, so readers, writeToParcel and isEmpty never see null here.
     */
    @Expose
    @JsonAdapter(ContainerConverter::class)
    @SerializedName("subcontainers")
    var subContainers: List<Container>? = ArrayList()
        get() = field ?: ArrayList()

    /**
     * Unlike subContainers, videos may be null: a null list is parcelled as null and reads back as
     * null.
     */
    @Expose
    var videos: List<Video>? = ArrayList()

    @SerializedName("sortDirection")
    @Expose
    private var sortDirection: SortDirection? = null

    @SerializedName("metaTags")
    @Expose
    private var metatags: List<String>? = null

    @SerializedName("autoTreatment")
    @Expose
    var autoTreatment: List<String>? = null

    @SerializedName("customRoute")
    @Expose
    var customRoute: String? = null

    constructor()

    constructor(id: String) {
        this.id = id
    }

    override val contentType: ContentType
        get() = ContentType.CHANNEL

    /**
     * onContainerClick is reached only when the fragment's activity implements
     * ContainerClickListener. Otherwise the click is ignored, including when the fragment has no
     * activity.
     */
    override fun onClick(fragment: Fragment) {
        if (fragment.activity is ContainerClickListener) {
            (fragment.activity as ContainerClickListener).onContainerClick(this, fragment)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeValue(name)
        dest.writeValue(names)
        dest.writeValue(description)
        dest.writeValue(thumbnails)
        dest.writeLong(if (createdAt != null) createdAt!!.time else -1)
        dest.writeLong(if (updatedAt != null) updatedAt!!.time else -1)
        dest.writeValue(type)
        dest.writeBoolean(isEnabled)
        dest.writeList(filtered)
        dest.writeValue(competition)
        // subContainers is read through its getter, so a null field goes out as an empty list and
        // reads back empty.
        dest.writeList(subContainers)
        dest.writeList(videos)
        dest.writeString(externalId)
        dest.writeString(customRoute)
        dest.writeValue(sortDirection)
        dest.writeList(metatags)
        dest.writeList(autoTreatment)
    }

    companion object CREATOR : Parcelable.Creator<Container> {
        /**
         * Reads the fields back in the order writeToParcel wrote them; a date of -1 reads as null.
         */
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        override fun createFromParcel(parcel: Parcel): Container = Container().apply {
            val loader = Container::class.java.classLoader
            id = parcel.readString()
            name = parcel.readValue(loader) as LocalizedString?
            names = parcel.readValue(loader) as LocalizedString?
            description = parcel.readValue(loader) as LocalizedString?
            thumbnails = parcel.readValue(loader) as Thumbnail?
            createdAt = parcel.readLong().let { if (it != -1L) Date(it) else null }
            updatedAt = parcel.readLong().let { if (it != -1L) Date(it) else null }
            type = parcel.readValue(loader) as ContainerType?
            isEnabled = parcel.readBoolean()
            // The non-null cast holds because filtered is never null and so is always written as a
            // list.
            filtered = parcel.readArrayList(loader) as List<String>
            competition = parcel.readValue(loader) as Competition?
            subContainers = parcel.readArrayList(loader) as List<Container>?
            videos = parcel.readArrayList(loader) as List<Video>?
            externalId = parcel.readString() ?: ""
            customRoute = parcel.readString()
            sortDirection = parcel.readValue(loader) as SortDirection?
            metatags = parcel.readArrayList(loader) as List<String>?
            autoTreatment = parcel.readArrayList(loader) as List<String>?
        }

        override fun newArray(size: Int): Array<Container?> = arrayOfNulls(size)
    }

    /**
     * Uses the landscape image; a container without thumbnails yields an empty string.
     */
    val thumbnailUrl: String
        get() = if (thumbnails != null)
            thumbnails!!.landscape
        else
            ""

    /**
     * namesString gives the LocalizedString's toString form, while namesText asks for its
     * preferred string. Both return "" when names is null.
     */
    val namesString: String
        get() = if (names != null)
            names!!.toString()
        else
            ""

    val namesText: String
        get() = if (names != null)
            names!!.getPreferredString()
        else
            ""

    /**
     * Matches by substring, not equality, so tag "live" matches a metatag "livestream". Null
     * metatags give false. A null tag throws from !! once there is at least one metatag to check.
     */
    fun hasMetatag(tag : String?): Boolean {
        metatags?.forEach { t ->
          if (t.contains(tag!!)) return true
        }
        return false
    }

    val thumbnailsString: String
        get() = if (thumbnails != null)
            thumbnails!!.toString()
        else
            ""

    /**
     * Turns this instance into the local favourites channel. It sets the id, both names, an empty
     * thumbnail, both timestamps to now, the CHANNEL type and enabled. Videos, subContainers and
     * filtered are left as they were.
     */
    fun setFavoriteChannel(context: Context) {
        id = ContainerId.FAVORITE.toString()
        name = LocalizedString(context.getString(R.string.favorite_channel))
        names = LocalizedString(context.getString(R.string.favorite_channel))
        thumbnails = Thumbnail("")
        updatedAt = Date()
        createdAt = Date()
        type = ContainerType.CHANNEL
        isEnabled = true
    }

    fun setMyChannel(context: Context) {
        id = ContainerId.MYCHANNEL.toString()
        name = LocalizedString(context.getString(R.string.my_channel))
        names = LocalizedString(context.getString(R.string.my_channel))
        thumbnails = Thumbnail("")
        updatedAt = Date()
        createdAt = Date()
        type = ContainerType.CHANNEL
        isEnabled = true
    }

    fun setPlayingChannel(context: Context) {
        id = ContainerId.PLAYING.toString()
        name = LocalizedString(context.getString(R.string.playing_channel))
        names = LocalizedString(context.getString(R.string.playing_channel))
        thumbnails = Thumbnail("")
        updatedAt = Date()
        createdAt = Date()
        type = ContainerType.CHANNEL
        isEnabled = true
    }

    /**
     * Uses the same PLAYING id as setPlayingChannel, so the two differ only in their label.
     */
    fun setPlayingSecondary(context: Context) {
        id = ContainerId.PLAYING.toString()
        name = LocalizedString(context.getString(R.string.playing_secondary_channel))
        names = LocalizedString(context.getString(R.string.playing_secondary_channel))
        thumbnails = Thumbnail("")
        updatedAt = Date()
        createdAt = Date()
        type = ContainerType.CHANNEL
        isEnabled = true
    }

    /**
     * Builds a new list of only the videos whose isLivestreamEnded equals false, in their original
     * order, and replaces videos with it. For flags false, true, false the result holds the first
     * and third video.
     */
    fun setVisibleVideos(videos: List<Video>){
        val v = ArrayList<Video>()
        for (video in videos) {
            if (video.isLivestreamEnded == false) {
                v.add(video)
            }
        }
        this.videos = v

    }

    /**
     * externalId is never null, so this is a check for empty. With externalId "" and id "42" the
     * result is "42"; with externalId "ref1" it is "ref1".
     */
    val effectiveId: String?
        get() = if (externalId.isNullOrEmpty()) id else externalId

    fun hasExternalId() : Boolean {
        return !externalId.isNullOrEmpty()
    }

    /**
     * subContainers never reads as null, so only its emptiness matters, while videos also counts
     * as empty when null.
     */
    val isEmpty: Boolean
        get() = subContainers.isNullOrEmpty() && videos.isNullOrEmpty()
}
