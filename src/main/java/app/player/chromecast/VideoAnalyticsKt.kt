package app.player.chromecast

import com.squareup.moshi.Moshi
import es.zenvivex.laligatv.mobile.features.chromecast.models.VideoAnalyticsData
import json.DefaultValueAdapterFactory
import logging.ErrorLogger
import org.json.JSONObject

/**
 * Returns null in state 0 or 1, when j()?.P() is null, or when parsing fails.
 */
internal fun u5.e.toVideoAnalytics(): VideoAnalyticsData? {
    // No analytics data while the player state is 0 or 1
    return if (
        n() == 0 ||
        n() == 1
    ) null
    else j()?.P()?.let {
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
