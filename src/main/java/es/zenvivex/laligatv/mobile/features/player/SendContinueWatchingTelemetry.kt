package es.zenvivex.laligatv.mobile.features.player

import kotlinx.coroutines.CoroutineScope
import app.mapper.toViewEvent
import es.zenvivex.laligatvott.domain.model.VideoBO

internal suspend fun CoroutineScope.sendContinueWatchingTelemetry(
    model: MbVideoPlayerViewModel,
    bo: VideoBO,
    timeshift: Long
) {
    val uc = model.sendContinueWatchingUseCase
    // Timeshift is passed straight into the view event, and any result is discarded.
    uc.execute(bo.toViewEvent(timeshift))
}
