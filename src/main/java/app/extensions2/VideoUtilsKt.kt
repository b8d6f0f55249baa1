/*
 * Extension helpers that classify a VideoBO and derive playback data from it, such as the stream
 * URL, stream format, duration bucket, publish date and purchase SKU. Several flags read global
 * state from PrefsStore.instance, ConfigStore and SubscriptionsUtils, so their results follow
 * stored purchases and configuration as well as the video itself. buildStreamUrl relies on
 * isLiveAdsEligible, which in turn relies on isAdsEnabledForVideo.
 */
package app.extensions2

import app.adverts.PrefsStore
import app.config4.ConfigStore
import app.listeners.VideoActionListener
import app.util3.formatUtc
import app.video.findGoogleInApp
import app.video.hasAnyUrl
import app.video.isDeeplink
import app.video.isUrlKind
import app.video.playableUrlOf
import com.google.ads.interactivemedia.v3.api.StreamRequest
import es.zenvivex.laligatvott.domain.enums.TypeVideoDuration
import es.zenvivex.laligatvott.domain.enums.VideoTypeBO
import es.zenvivex.laligatvott.domain.model.VideoBO
import es.zenvivex.laligatvott.localDataSource.utils.SubscriptionsUtils
import java.util.Date

/**
 * The listener must be non-null, because every branch dereferences it with !!. Deeplink is checked
 * before URL kind, so a video matching both goes to onVideoClick.
 */
fun VideoBO.dispatch(baseActions: VideoActionListener?) {
    when {
        isDeeplink() -> baseActions!!.onVideoClick(this)
        isUrlKind() -> baseActions!!.onVideoDownload(this)
        else -> baseActions!!.onVideoShare(this)
    }
}


fun VideoBO?.getPurchasableInAppName(): String {
    val ppvProducts = PrefsStore.instance.getPpvProducts()
    return this?.findGoogleInApp(ppvProducts)?.sku ?: ""
}

val VideoBO.publishedDate: String
    get() = if (airDate != 0L) Date(airDate).formatShortDateWithYear() else ""

/**
 * 59 seconds gives SHORT_FORM, 60 through 300 give MEDIUM_FORM, and 301 or more give LONG_FORM.
 */
fun VideoBO.getVideoDurationType(): TypeVideoDuration {
    return when {
        durationSeconds < 60 -> TypeVideoDuration.SHORT_FORM
        durationSeconds < 301 -> TypeVideoDuration.MEDIUM_FORM
        else -> TypeVideoDuration.LONG_FORM
    }
}

fun VideoBO.buildStreamUrl(): String {
    var value =
        if (manifest.hasAnyUrl() && manifest.playableUrlOf().isNotEmpty()) manifest.playableUrlOf() else ""

    // Appends t with the live start, or the current time when start is null, using & if a query
    // already exists. For example "x?a=1" becomes "x?a=1&t=...", while an empty URL becomes
    // "?t=...".
    if (isLiveAdsEligible) {
        val liveStart = liveDuration.start ?: Date()
        value = if (value.contains("?")) "$value&t=${liveStart.formatUtc()}"
        else "$value?t=${liveStart.formatUtc()}"
    }

    return value
}


/**
 * DASH is picked first only for DRM manifests. A non-DRM manifest with both dash and hls gives
 * HLS, and one with no sources falls back to DASH.
 */
val VideoBO.streamFormat: StreamRequest.StreamFormat
    get() = if (manifest.source.dash.isNotEmpty() && manifest.isDrm) {
        StreamRequest.StreamFormat.DASH
    } else if (manifest.source.hls.isNotEmpty() || manifest.source.hlsv3.isNotEmpty()) {
        StreamRequest.StreamFormat.HLS
    } else StreamRequest.StreamFormat.DASH

val VideoBO.isFreeAccessible: Boolean
    get() {
        return ppv && !hasActiveSubscription
    }


val VideoBO.isInChannelList: Boolean
    get() = PrefsStore.instance.getProductsPpvPurchased().contains(id)


val VideoBO.isAdsEnabledForVideo: Boolean
    get() = ConfigStore.isChatEnabledGetter && manifest.ssai

val VideoBO.isSubscribedOnly: Boolean
    get() = ppv && hasActiveSubscription

val VideoBO.hasActiveSubscription: Boolean
    get() {
        val subscriptionIds = subscriptions.map { it.id }
        return if (subscriptionIds.isNotEmpty()) subscriptionIds.any { SubscriptionsUtils.getProductCodes().contains(it) } else false
    }

val VideoBO.isLiveAdsEligible: Boolean
    get() = ConfigStore.isLocationRequiredFlag &&
            type == VideoTypeBO.LIVESTREAM &&
            !isAdsEnabledForVideo
