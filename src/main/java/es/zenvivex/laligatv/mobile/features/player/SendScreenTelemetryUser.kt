package es.zenvivex.laligatv.mobile.features.player

import analytics.ScreenHierarchyMapper
import app.mapper2.createAppInfo
import app.mapper2.toUserModel
import com.zenvivex.laligatv.telemetry.enums.CommonEventNames
import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames
import es.zenvivex.laligatvott.domain.model.VideoBO

suspend fun sendScreenTelemetryUser(
    model: MbVideoPlayerViewModel,
    video: VideoBO
) {
    val storedUser = model.getStoredUserUseCaseOf.execute(Unit)
    // With no stored user, neither the screen nor the interaction event is sent.
    storedUser?.let { user ->
        // Screen hierarchy uses the video name without spaces.
        val screenName = ScreenHierarchyMapper(CommonScreenNames.VIDEOS_NOMBRE)
            .buildHierarchy(video.getName().replace(" ", ""))
        model.getTelemetry.trackScreen(
            screenName = screenName,
            user = toUserModel(user),
            app = createAppInfo()
        )

        // The interaction reuses the screen name just tracked and carries the video id as its
        // value.
        model.getTelemetry.trackInteraction(
            eventName = CommonEventNames.OPEN_VIDEO.toString(),
            user = toUserModel(user),
            app = createAppInfo(),
            value = video.getId(),
            screenName = screenName
        )
    }
}
