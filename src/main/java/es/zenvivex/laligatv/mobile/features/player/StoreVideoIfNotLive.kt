package es.zenvivex.laligatv.mobile.features.player

import app.video.isLive
import es.zenvivex.laligatvott.domain.model.VideoBO

suspend fun storeVideoIfNotLive(
    model: MbVideoPlayerViewModel,
    video: VideoBO
) {
    // Live videos are not added to the see-later list.
    if (!isLive(video)) {
        // No duplicate check is made before this call.
        model.getAddSeeLaterUseCase.execute(video)
    }
}
