package chromecast.analytics

import app.util3.LocaleUtils
import app.util3.capitalizeWords
import app.util3.slugify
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
     * registeredUserId and userId both carry the user's id. userType is always "Registered", whatever
     * the user's plan.
     */
    @JvmStatic
    fun toSessionData(
        user: UserBO,
        sessionId: String
    ): SessionData =
        SessionData(
            guestId = user.guest.id,
            registeredUserId = user.idUser,
            sessionId = sessionId,
            userId = user.idUser,
            userType = "Registered"
        )

    /**
     * The name is word-capitalized and then slugified. language is read from app state, not from the
     * video.
     */
    @JvmStatic
    fun toAnalyticsData(video: VideoBO): VideoAnalyticsData =
        VideoAnalyticsData(
            competition = video.layoutInformation.competition,
            durationSeconds = video.durationSeconds,
            id = video.id,
            isLive = video.isLive(),
            jornada = video.getImageUrl(),
            language = LocaleUtils.getLanguageCode(),
            name = video.name.capitalizeWords().slugify(),
            seasson = video.layoutInformation.season,
            sport = video.getVideoCode(),
            subscription = video.getSubscriptionProductId()
        )
}
