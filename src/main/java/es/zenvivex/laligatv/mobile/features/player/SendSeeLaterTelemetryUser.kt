package es.zenvivex.laligatv.mobile.features.player

import analytics.ScreenHierarchyMapper
import analytics2.PlayerAnalytics
import app.mapper2.createAppInfo
import app.mapper2.toUserModel
import app.mapper2.toVideoSummary
import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames
import com.zenvivex.laligatv.telemetry.enums.CommonVideoInteractionValues
import es.zenvivex.laligatvott.domain.model.VideoBO

suspend fun sendSeeLaterTelemetryUser(
    model: MbVideoPlayerViewModel,
    video: VideoBO,
    currentTime: Long,
    duration: Long
) {
    val storedUser = model.getStoredUserUseCaseOf.execute(Unit)
    // With no stored user, no close event is sent. Unlike the screen telemetry, this hierarchy
    // keeps the spaces in the video name.
    storedUser?.let { user ->

        model.getTelemetry.trackVideoEvent(
            eventName = CommonVideoInteractionValues.CLOSE_VIDEO.toString(),
            videoSummary = toVideoSummary(video),
            playerAnalytics = PlayerAnalytics("NAT_AND", currentTime, duration),
            userModel = toUserModel(user),
            app = createAppInfo(),
            action = "close",
            screenName = ScreenHierarchyMapper(CommonScreenNames.PLAYER).buildHierarchy(video.getName())
        )
    }
}
