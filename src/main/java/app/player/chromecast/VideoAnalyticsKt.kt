package app.player.chromecast

import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.squareup.moshi.Moshi
import es.zenvivex.laligatv.mobile.features.chromecast.models.VideoAnalyticsData
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory as DefaultValueAdapterFactory
import logging.ErrorLogger
import org.json.JSONObject

/**
 * Returns null in state 0 or 1, when the media status has no custom data, or when parsing fails.
 */
internal fun RemoteMediaClient.toVideoAnalytics(): VideoAnalyticsData? {
    // No analytics data while the player state is 0 or 1
    return if (
        playerState == 0 ||
        playerState == 1
    ) null
    else mediaStatus?.customData?.let {
        parseVideoAnalytics(it)
    }
}

@Suppress("TooGenericExceptionCaught", "SwallowedException")
private fun parseVideoAnalytics(customData: JSONObject): VideoAnalyticsData? {
    val moshi = Moshi.Builder()
        .add(DefaultValueAdapterFactory())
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
