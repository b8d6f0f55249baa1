/*
 * A video or other content item that Gson fills from API JSON, Room stores under the key id plus
 * storedType, and data binding observes. Most members work out UI and playback decisions from a
 * few raw fields. Type and the live window decide the livestream states. Kind, url and actionName
 * decide how openContent and dispatchActions route a tap. The manifest source decides whether
 * playback is HLS, DASH or streamable. getLiveDuration builds the live window once from airDate
 * and durationSeconds and caches it, so later changes to those two fields have no effect until
 * setLiveDuration replaces the cached window. Equality and hashing depend only on id.
 */
package es.zenvivex.laligatvott.common.models.entities.videos

import android.content.Context
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import androidx.fragment.app.Fragment
import androidx.room.Entity
import androidx.room.Ignore
import com.google.gson.annotations.Expose
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import es.zenvivex.laligatvott.common.models.dspmodels.User
import es.zenvivex.laligatvott.common.models.entities.Competition
import es.zenvivex.laligatvott.common.models.entities.helpers.Duration
import es.zenvivex.laligatvott.common.models.entities.helpers.LayoutInformation
import es.zenvivex.laligatvott.common.models.entities.helpers.LocalizedString
import es.zenvivex.laligatvott.common.models.entities.helpers.Manifest
import es.zenvivex.laligatvott.common.models.entities.helpers.Since
import es.zenvivex.laligatvott.common.models.entities.helpers.Thumbnail
import es.zenvivex.laligatvott.common.retrofit.jsondeserializers.RawConverter
import es.zenvivex.laligatvott.common.retrofit.jsondeserializers.VideoTypeConverter
import es.zenvivex.laligatvott.common.room.AppDatabase
import platform.app.core.common.analytics.AnalyticsData
import platform.app.core.common.enums.ContentKind
import platform.app.core.common.enums.ContentType
import platform.app.core.common.enums.StoredType
import platform.app.core.common.enums.VideoType
import platform.app.core.common.enums.Visibility
import platform.app.core.common.interfaces.ContentItem
import platform.app.core.common.interfaces.VideoActions
import platform.app.core.common.utils.DateFormatter
import platform.app.core.common.utils.DurationFormatter
import platform.app.core.common.utils.StringUtils
import platform.app.core.listeners.VideoSelectionListener
import java.io.Serializable
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.Calendar
import java.util.Date
import java.util.Locale

@Entity(primaryKeys = ["id", "storedType"])
open class Video : BaseObservable, Serializable, ContentItem {
    @Expose
    var actionName: LocalizedString? = null

    /**
     * Read from the JSON key "tags"; adTagsEncoded turns it into the ad query value.
     */
    @Expose
    @SerializedName("tags")
    private var adTags: List<AdTag>? = null

    @Expose
    var airDate: Long = 0

    @Expose
    @SerializedName("analyticsData")
    var analyticsData: AnalyticsData? = null
    
    @Expose
    private var competition: Competition? = null

    @Expose
    var containerId: String? = null

    @Expose
    var createdAt: Date? = null

    @Expose
    var description: LocalizedString? = null

    @Expose
    private var durationSeconds: Long = 0

    @Expose
    var enabled: Boolean = false

    @Expose
    var featured: Boolean = false

    @Expose
    @SerializedName("layout")
    var layoutInformation: LayoutInformation? = null

    
    private var live = false

    /**
     * Stays null until getLiveDuration derives it or setLiveDuration assigns it.
     */
    @Expose
    private var liveDuration: Duration? = null

    @Bindable
    @Expose(serialize = false)
    @Ignore
    private var liveNow: Boolean = false

    @Expose
    @SerializedName("metaTags")
    private var metatags: List<String>? = null

    @Expose
    var name: LocalizedString? = null

    /**
     * channelNumber reads 0 and -1 as channel 1.
     */
    private var numChannel: Int = 0

    @Expose
    @JsonAdapter(RawConverter::class)
    var raw: String? = null

    @Expose
    @SerializedName("season")
    var season: String? = null

    @Expose
    var since: Since? = null

    private var storedPlayedTimeInSeconds = 0

    @Expose
    var thumbnails: Thumbnail? = null

    @Bindable
    @Expose(serialize = false)
    @Ignore
    var timeFormatted: String? = null

    @Expose
    @JsonAdapter(VideoTypeConverter::class)
    var type: VideoType? = null

    @Expose
    var updatedAt: Date? = null

    @Expose
    var url: String? = null

    @Expose
    var kind: ContentKind = ContentKind.video

    @Expose
    var visibility: Visibility = Visibility.REGISTERED

    /**
     * Not stored by Room. It starts as an empty Manifest, so the manifest getters only reach their
     * "!!" on null after it is set to null.
     */
    @Ignore
    var manifest: Manifest? = Manifest()

    @Expose
    @SerializedName("teams")
    var teams: List<String> = ArrayList()

    /**
     * The "-1" default stays until JSON or a caller sets a real id. It is part of the Room key and
     * the only input to equals and hashCode.
     */
    @Expose
    var id: String = "-1"

    /**
     * With id it forms the Room primary key, so the same video can have one row for each
     * StoredType.
     */
    var storedType: StoredType = StoredType.OTHER

    constructor () {}

    @Bindable
    fun getCompetition(): Competition {
        return competition ?: Competition()
    }


    /**
     * Deeplink is checked before url, and every other kind plays the video. For example, kind url
     * calls openUrl and never playVideo.
     */
    fun dispatchActions(baseActions: VideoActions) {
        if (isDeeplink) {
            baseActions.openDeeplink(this)
        } else if (isUrlKind) {
            baseActions.openUrl(this)
        } else {
            baseActions.playVideo(this)
        }
    }

    /**
     * True for a livestream outside its window whose end is null or still ahead, which in practice
     * means one that has not started yet. Once the end has passed, it is false.
     */
    val isUpcomingLive: Boolean
        get() = isLivestream && !isOnAir() && getLiveDuration().end?.let { Date().after(it) } != true

    /**
     * A plain substring test, so ".mpd" anywhere in the source counts, including inside a query
     * string.
     */
    fun isDash(): Boolean {
        return manifestSource.isNotEmpty() && manifestSource.contains(
            ".mpd"
        )
    }

    fun isHls(): Boolean {
        return manifestSource.isNotEmpty() && manifestSource.contains(
            ".m3u8"
        )
    }

    val live_int: Int
        get() = if (isLivestream) 1 else 0


    /**
     * Reads the user from Room on the calling thread. The "!!" throws if the database or the DAO
     * is null.
     */
    fun getCurrentUser(context: Context): User? {
        val appDatabase = AppDatabase.getInstance(context)!!
        val userAccessor = appDatabase.userDao()!!
        return userAccessor.getUser()
    }

    /**
     * Needs both window dates and a strictly open interval: now must be after start and before
     * end, and the type must be LIVESTREAM.
     */
    fun isOnAir(): Boolean {
        val now = Date()
        val duration = getLiveDuration()
        if (duration.hasStartAndEnd() &&
            duration.start!!.before(now) &&
            duration.end!!.after(now) &&
            this.isLivestream
        ) {
            return true
        }
        return false
    }

    /**
     * Example: airDate 1_000_000 ms and durationSeconds 90 give start 1_000_000 and end 1_090_000,
     * and that window is then cached for later calls.
     */
    fun getLiveDuration(): Duration {
        if (liveDuration == null) {
            val durationTemp = Duration()
            durationTemp.start = Date(airDate)
            durationTemp.end = Date(airDate + durationSeconds * 1000)
            liveDuration = durationTemp
        }
        return liveDuration!!
    }

    /**
     * An airDate of 0 is treated as unset and gives an empty string.
     */
    val airDateFormatted: String
        get() {
            return if (airDate != 0L) {
                DateFormatter.formatDate(Date(airDate))
            } else {
                ""
            }
        }

    /**
     * Replaces the cached window. Passing null makes the next getLiveDuration call derive it again
     * from airDate and durationSeconds.
     */
    fun setLiveDuration(liveDuration: Duration?) {
        this.liveDuration = liveDuration
    }

    /**
     * Gives the same result as isLivestreamEnded: false for non-livestreams, otherwise whether now
     * is past the window end.
     */
    val isLivestreamOver: Boolean
        get() {
            if (!isLivestream) {
                return false
            }
            return Date().after(getLiveDuration().end)
        }

    val isLivestreamEnded: Boolean
        get() {
            if (!isLivestream) {
                return false
            }
            val now = Date()
            return now.after(getLiveDuration().end)
        }

    /**
     * Compares day of year, month and year in the default Calendar time zone. The "!!" requires
     * the window to have a start, which the derived window always has.
     */
    val isAiredToday: Boolean
        get() {
            val cal = Calendar.getInstance()
            val airTime = getLiveDuration().start!!
            cal.time = airTime
            val calNow = Calendar.getInstance()
            calNow.time = Date()
            return cal[Calendar.DAY_OF_YEAR] == calNow[Calendar.DAY_OF_YEAR] &&
                    cal[Calendar.MONTH] == calNow[Calendar.MONTH] &&
                    cal[Calendar.YEAR] == calNow[Calendar.YEAR]
        }

    /**
     * Identity comparison works here because VideoType is an enum, so each constant has a single
     * instance.
     */
    val isLivestream: Boolean
        get() = (type != null && type === VideoType.LIVESTREAM)

    val isUrlKind: Boolean
        get() = ContentKind.url == kind

    val isDeeplink: Boolean
        get() = ContentKind.deeplink == kind

    val isUrlOrDeeplink: Boolean
        get() = isUrlKind || isDeeplink

    /**
     * Video items stay actionable unless they are ended livestreams. Deeplink and url items need a
     * non-empty url and an actionName. Any other kind is never actionable.
     */
    val isActionable: Boolean
        get() {
            var actionable = false
            if (ContentKind.video == kind) {
                actionable = !isLivestreamEnded
            } else if (ContentKind.deeplink == kind) {
                actionable = (StringUtils.isNotEmpty(url)
                        && !url.isNullOrEmpty()
                        && null != actionName)
            } else if (ContentKind.url == kind) {
                actionable = (StringUtils.isNotEmpty(url)
                        && !url.isNullOrEmpty()
                        && null != actionName)
            }
            return actionable
        }

    /**
     * True only when layoutInformation has a non-null, non-empty subscription list.
     */
    fun hasSubscriptions(): Boolean {
        val subscriptions =
            layoutInformation?.subscriptions
        return !(subscriptions == null || subscriptions.isEmpty())
    }

    fun getStoredPlayedTimeInSeconds(): Int {
        return storedPlayedTimeInSeconds
    }

    fun setStoredPlayedTimeInSeconds(storedPlayedTimeInSeconds: Int) {
        this.storedPlayedTimeInSeconds = storedPlayedTimeInSeconds
    }

    /**
     * Does nothing unless a stored user exists and the activity implements VideoActions. PUBLIC
     * content dispatches directly. Any visibility other than PUBLIC or REGISTERED returns
     * silently. REGISTERED content dispatches only when the user has encrypted auth info.
     */
    override fun openContent(fragment: Fragment) {
        val actions = fragment.activity
        val user = getCurrentUser(fragment.requireContext())
        if (user != null && actions is VideoActions) {
            val baseActions = actions as VideoActions
            // Registered-only content goes to the selection listener instead when the user check holds
            if (visibility !== Visibility.PUBLIC) {
                if (visibility !== Visibility.REGISTERED) {
                    return
                }
                if (user.hasNoEncryptedAuthInfo()) {
                    if (actions is VideoSelectionListener) {
                        (actions as VideoSelectionListener).onVideoSelected(this)
                    }
                    return
                }
            }
            dispatchActions(baseActions)
        }
    }

    override val contentType: ContentType
        get() = ContentType.VIDEO

    /**
     * Any HLS or DASH manifest, or a source matching the livestream.com account path, counts as
     * streamable.
     */
    val isStreamable: Boolean
        get() = isHls() || isDash() || isLivestreamComUrl

    fun setLive(live: Boolean) {
        this.live = live
    }

    /**
     * Matches the tag label case-insensitively against exactly "full" or "teaser". A missing
     * layout, tag or label gives false.
     */
    fun isFullOrTeaser(): Boolean {
        val tagInfo =
            layoutInformation?.tagInfo
        val tag: String? = tagInfo?.label?.value?.lowercase(Locale.getDefault())
        return tag!= null && ("full" == tag || "teaser" == tag)
    }

    /**
     * Returns an empty string when the manifest is null, unavailable or has an empty source, so
     * callers can run substring checks without null checks.
     */
    val manifestSource: String
        get() = (if ((manifest != null && manifest!!.isAvailable() && manifest!!.source.isNotEmpty())) {
            manifest!!.source
        } else {
            ""
        })!!

    /**
     * A substring test on the manifest source against a fixed account path.
     */
    val isLivestreamComUrl: Boolean
        get() =  (manifestSource.isNotEmpty() &&
                manifestSource.contains(
                    "livestream.com/accounts/ACCOUNT_ID"
                ))

    /**
     * Throws if manifest is null. Callers can check isManifestValid first.
     */
    val streamUrl: String
        get() = manifest!!.stream.url

    /**
     * Throws if either the manifest or its DRM license is null.
     */
    val licenseUrl: String
        get() = manifest!!.stream.drmLicense!!.url

    val isManifestValid: Boolean
        get() = (manifest != null && manifest!!.isValid())

    /**
     * Builds the logo URL from the first subscription's imageName, or returns an empty string when
     * there are no subscriptions. A null imageName gives a URL that ends in ".png" with no name.
     */
    val subscriptionLogoUrl: String
        get() {
            if (layoutInformation?.subscriptions == null || layoutInformation?.subscriptions!!.isEmpty()) {
                return ""
            }
            val subJson = layoutInformation?.subscriptions?.firstOrNull()?.imageName ?: ""
            return "https://images.streaming.example/suscripciones/Apps/$subJson.png"
        }

    val thumbnailString: String
        get() = thumbnails?.toString() ?: ""

    /**
     * Matching is by substring, so hasMetatag("goal") is true for the metatag "goals". Null
     * metatags give false.
     */
    fun hasMetatag(tag: String): Boolean {
        if (metatags == null) {
            return false
        }
        for (metatag in metatags!!) {
            if (metatag.contains(tag)) {
                return true
            }
        }
        return false
    }

    val matchdayName: String
        get() {
            return if (layoutInformation != null && layoutInformation!!.matchday != null) {
                layoutInformation!!.matchday!!.name
            } else {
                ""
            }
        }
        

    /**
     * Uses the category's toString() output, or an empty string when layout or category is
     * missing.
     */
    val layoutName: String
        get() {
            val name: String
            name = if (layoutInformation != null && layoutInformation!!.category != null) {
                layoutInformation!!.category.toString()
            } else {
                ""
            }
            return name
        }

    val channelNumber: Int
        get() = if (numChannel == 0 || numChannel == -1) 1 else numChannel

    // Comma-separated ad tags, URL-encoded with spaces as %20
    val adTagsEncoded: String
        get() {
            // The trailing comma is kept. For example, tags "a b" and "c" build "a b,c,", which
            // encodes to "a%20b%2Cc%2C" because URLEncoder writes a space as "+" and that is then
            // replaced.
            val builder = StringBuilder()
            if (adTags == null || adTags!!.isEmpty()) {
                return builder.toString()
            }
            for (tag in adTags!!) {
                builder.append(tag.value).append(",")
            }
            var encoded = ""
            encoded = try {
                val encodedSource = URLEncoder.encode(builder.toString(), "utf-8")
                encodedSource.replace("+", "%20")
            } catch (e: UnsupportedEncodingException) {
                // If the charset is unsupported, the raw comma list is returned unencoded.
                e.printStackTrace()
                return builder.toString()
            }
            return encoded
        }

    val durationFormatted: String
        get() {
            // DurationFormatter turns durationSeconds into the display text.
            return DurationFormatter.formatSeconds(durationSeconds)
        }

    /**
     * Either the same instance or any Video with an equal id. Two rows with id "42" but different
     * storedType are therefore equal, even though Room keeps them apart.
     */
    override fun equals(other: Any?): Boolean {
        return (super.equals(other) || other is Video
                && StringUtils.equals(id, (other as Video?)!!.id))
    }

    /**
     * Matches equals by hashing only id.
     */
    override fun hashCode(): Int {
        return id.hashCode()
    }

    fun getAdTags(): List<AdTag>? {
        return adTags
    }

    fun setAdTags(adTags: List<AdTag>?) {
        this.adTags = adTags
    }

    fun setCompetition(competition: Competition?) {
        this.competition = competition
    }

    fun getDurationSeconds(): Long {
        return durationSeconds
    }

    /**
     * Does not clear a cached liveDuration, so an already derived window keeps the old length.
     */
    fun setDurationSeconds(durationSeconds: Long) {
        this.durationSeconds = durationSeconds
    }

    fun getMetatags(): List<String>? {
        return metatags
    }

    fun setMetatags(metatags: List<String>?) {
        this.metatags = metatags
    }

    fun setNumChannel(numChannel: Int) {
        this.numChannel = numChannel
    }
}
