package es.zenvivex.laligatv.mobile.features.player

import app.mapper2.toUserModel
import app.mapper2.toVideoSummary
import es.zenvivex.laligatvott.domain.model.VideoBO

/**
 * The stored user is read on every call, so the play is tracked against whoever is stored then.
 */
suspend fun sendPlayVideoAnalyticsPublicUser(
    model: MbVideoPlayerViewModel,
    video: VideoBO
) {
    val storedUser = model.getStoredUserUseCaseOf.execute(Unit)
    // Only sent when a user is stored; the last parameter keeps its default.
    storedUser?.let { user ->
            model.getTelemetry.trackPlayVideo(
                toUserModel(user),
                toVideoSummary(video),
            )

        }
}
