package chromecast.analytics

import app.util3.LanguageUtils
import app.util3.StringUtils
import app.video.getImageUrl
import app.video.getSubscriptionProductId
import app.video.getVideoCode
import app.video.isLive
import es.zenvivex.laligatv.mobile.features.chromecast.models.SessionData
import es.zenvivex.laligatv.mobile.features.chromecast.models.VideoAnalyticsData
import es.zenvivex.laligatvott.domain.model.UserBO
import es.zenvivex.laligatvott.domain.model.VideoBO

object ChromecastMappers {

    /**
     * visitorId and userId both carry the user's id. userPlan is always "Registered", whatever the
     * user's plan.
     */
    @JvmStatic
    fun toSessionData(
        user: UserBO,
        sessionId: String
    ): SessionData =
        SessionData(
            registerId = user.guest.registerId,
            visitorId = user.idUser,
            sessionId = sessionId,
            userId = user.idUser,
            userPlan = "Registered"
        )

    /**
     * The title is word-capitalized and then slugified. lang is read from app state, not from the
     * video.
     */
    @JvmStatic
    fun toAnalyticsData(video: VideoBO): VideoAnalyticsData =
        VideoAnalyticsData(
            authToken = video.layoutInformation.authToken,
            duration = video.durationSeconds,
            contentId = video.id,
            livestream = video.isLive(),
            posterURL = video.getImageUrl(),
            lang = LanguageUtils.getLanguageCode(),
            title = StringUtils.slugify(StringUtils.capitalizeWords(video.name)),
            uid = video.layoutInformation.uid,
            videoCode = video.getVideoCode(),
            product = video.getSubscriptionProductId()
        )
}
