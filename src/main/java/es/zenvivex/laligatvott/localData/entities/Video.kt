/*
 * Describes a video as a local Room row, with a default for every field so an instance can be
 * built without arguments. Instances are Serializable, sort by air date through compareTo, and
 * count as equal when their ids match, with hashCode kept consistent with that.
 */
package es.zenvivex.laligatvott.localData.entities

import androidx.room.Entity
import es.zenvivex.laligatvott.localData.enums.KindValue
import es.zenvivex.laligatvott.localData.enums.StoredType
import es.zenvivex.laligatvott.localData.enums.VideoType
import java.io.Serializable

/**
 * Rows are keyed by id plus storedType, so one video id can have one row per StoredType;
 * storedType and liveDuration are the only fields that can change after construction.
 */
@Entity(primaryKeys = ["id", "storedType"])
class Video(
    val kind: KindValue = KindValue.video,
    val id: String = "",
    val name: LocalizedString = LocalizedString(""),
    val description: LocalizedString = LocalizedString(""),
    val containerId: String = "",
    val type: VideoType = VideoType.UNKNOWN,
    val thumbnails: Thumbnail = Thumbnail(""),
    val airDate: Long = 0,
    val manifest: Manifest = Manifest(),
    var storedType: StoredType = StoredType.OTHER,
    var liveDuration: Duration = Duration(),
    val layoutInformation: LayoutInformation = LayoutInformation(),
    val adTags: List<AdTag> = emptyList(),
    val subscriptions: List<Subscription> = emptyList(),
    val durationSeconds: Long = 0,
    val ppv: Boolean = false,
    val labelURL: String = "",
    val continueWatching: ContinueWatching = ContinueWatching()
) : Serializable, Comparable<Video> {
    /** Videos sort by air date, earliest first. */
    override fun compareTo(other: Video): Int = airDate.compareTo(other.airDate)

    override fun equals(other: Any?): Boolean {
        // super.equals is the reference check; beyond that, any Video with the same id matches
        // even when storedType or other fields differ, so sets and map keys treat such videos as
        // one.
        return super.equals(other) || (other is Video && other.id == id)
    }

    /**
     * Returns the hash of id alone, so that videos equal by id hash alike.
     */
    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun toString(): String {
        // Lists every constructor field, with nested values printed through their own toString.
        return "Video(kind=$kind, id=$id, name=$name, description=$description, containerId=$containerId, " +
            "type=$type, thumbnails=$thumbnails, airDate=$airDate, manifest=$manifest, storedType=$storedType, " +
            "liveDuration=$liveDuration, layoutInformation=$layoutInformation, adTags=$adTags, " +
            "subscriptions=$subscriptions, durationSeconds=$durationSeconds, ppv=$ppv, labelURL=$labelURL, " +
            "continueWatching=$continueWatching)"
    }
}
