package es.zenvivex.laligatv.mobile.features.player

import kotlinx.coroutines.CoroutineScope
import analytics.ScreenHierarchyMapper
import analytics2.PlayerAnalytics
import app.mapper2.createAppInfo
import app.mapper2.toUserModel
import app.mapper2.toVideoSummary
import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames
import com.zenvivex.laligatv.telemetry.enums.CommonVideoInteractionValues
import es.zenvivex.laligatvott.domain.model.VideoBO

internal suspend fun CoroutineScope.sendErrorTelemetry(
    model: MbVideoPlayerViewModel,
    bo: VideoBO
) {
    model.apply {
        // No stored user means no error event. Otherwise the player values and the "error"
        // position are fixed for every report, and the hierarchy comes from the video name.
        getStoredUserUseCase.execute(Unit)?.also { user ->
            telemetry.error(
                error = CommonVideoInteractionValues.ERROR.toString(),
                content = bo.toVideoSummary(),
                player = PlayerAnalytics("NAT_AND", 0, 0),
                user = user.toUserModel(),
                appInfo = createAppInfo(),
                position = "error",
                screenHierarchy = ScreenHierarchyMapper(CommonScreenNames.PLAYER)
                    .buildHierarchy(bo.name)
            )
        }
    }
}
