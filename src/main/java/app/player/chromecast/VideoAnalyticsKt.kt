package app.player.chromecast

import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.squareup.moshi.Moshi
import es.zenvivex.laligatv.mobile.features.chromecast.models.VideoAnalyticsData
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import logging.ErrorLogger
import org.json.JSONObject

/**
 * Returns null in the unknown or idle state, when the media status has no custom data, or when parsing fails.
 */
internal fun RemoteMediaClient.toVideoAnalytics(): VideoAnalyticsData? {
    // No analytics data while the player state is unknown or idle
    return if (
        playerState == MediaStatus.PLAYER_STATE_UNKNOWN ||
        playerState == MediaStatus.PLAYER_STATE_IDLE
    ) null
    else mediaStatus?.customData?.let {
        parseVideoAnalytics(it)
    }
}

@Suppress("TooGenericExceptionCaught", "SwallowedException")
private fun parseVideoAnalytics(customData: JSONObject): VideoAnalyticsData? {
    val moshi = Moshi.Builder()
        .add(KotlinJsonAdapterFactory())
        .build()

    // Any failure is logged and becomes null, including a missing videoAnalyticsData key or a null
    // parse result hitting !!.
    return try {
        moshi.adapter(VideoAnalyticsData::class.java)
            .fromJson(customData.getString(VIDEO_ANALYTICS_JSON))!!
    } catch (e: Throwable) {
        ErrorLogger.LogInstance.logException(e)
        null
    }
}

internal const val VIDEO_ANALYTICS_JSON = "videoAnalyticsData"
