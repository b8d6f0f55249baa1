/*
 * Builds a flat string map for each metric and posts it through AnalyticsPublicApi.sendEvent: a
 * session event has the user fields only, and both video events add the video fields on top.
 */
package com.zenvivex.laligatv.telemetry.analyticspublic

import analytics2.UserAnalytics
import analytics2.VideoAnalytics
import app.util.utcTimestamp
import es.zenvivex.laligatvott.remotedatasource.retrofit.api.AnalyticsPublicApi

/** Posts the app's own public metrics (user sessions, video views and video starts) to the metrics endpoint. */
class AnalyticsPublic(private val api: AnalyticsPublicApi) {

    /**
     * Every value is turned into a string, and eventTime comes from utcTimestamp() when the map is
     * built.
     */
    private fun userFields(user: UserAnalytics, event: String): MutableMap<String, String> = mutableMapOf(
        "event" to event,
        "eventTime" to utcTimestamp(),
        "guestId" to user.guestId,
        "userId" to user.userId,
        "country" to user.country,
        "isRegistered" to user.isRegistered.toString(),
        "hasSubscription" to user.hasSubscription.toString(),
    )

    /**
     * Starts from the user map and adds the video keys; platform is tv when isTV, else mobile.
     */
    private fun videoFields(video: VideoAnalytics, user: UserAnalytics, event: String, isTV: Boolean) =
        userFields(user, event).apply {
            put("videoId", video.id)
            put("videoName", video.name)
            put("isLive", video.isLive.toString())
            put("competition", video.competition)
            put("sport", video.sport)
            put("platform", if (isTV) "tv" else "mobile")
        }

    /**
     * event is session.
     */
    suspend fun sendUserAnalytics(user: UserAnalytics) {
        api.sendEvent(userFields(user, "session"))
    }

    /**
     * Sends event video; sendVideoStartAnalytics below sends the same fields as videoStart.
     */
    suspend fun sendVideoAnalytics(video: VideoAnalytics, user: UserAnalytics, isTV: Boolean) {
        api.sendEvent(videoFields(video, user, "video", isTV))
    }

    suspend fun sendVideoStartAnalytics(video: VideoAnalytics, user: UserAnalytics, isTV: Boolean) {
        api.sendEvent(videoFields(video, user, "videoStart", isTV))
    }
}
