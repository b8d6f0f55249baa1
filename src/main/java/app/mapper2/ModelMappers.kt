/*
 * Turns app and domain objects into analytics payloads for app info, videos, consents and users.
 * Each mapper copies fields into one analytics type and picks only a few values: live status,
 * stream URI, registration state and subscription status. Subscription status comes from
 * SubscriptionsUtils rather than from the mapped user. The functions share no state and can be
 * called in any order.
 */
package app.mapper2

import analytics2.AppAnalytics
import analytics2.CompleteVideoAnalytics
import analytics2.ConsentAnalytics
import analytics2.UserAnalytics
import analytics2.VideoAnalytics
import app.model.ConsentBO
import app.util3.LocaleUtils
import es.zenvivex.laligatvott.domain.enums.VideoTypeBO
import es.zenvivex.laligatvott.domain.model.UserBO
import es.zenvivex.laligatvott.domain.model.VideoBO
import es.zenvivex.laligatvott.localData.entities.User
import es.zenvivex.laligatvott.localDataSource.utils.SubscriptionsUtils
import extensions.isGuest

fun createAppInfo(): AppAnalytics {
    // Only this value is read at run time; the two strings passed beside it are fixed in the code.
    val country = LocaleUtils.getLanguageCode()
    return AppAnalytics("8.34.1", "202506160", country)
}

/**
 * The sport slot takes the layout's category (filled from the layout's sport); uri is the source
 * the player prefers: DASH only with DRM, then HLS, HLSv3, the default url.
 */
fun VideoBO.toVideoModel(): CompleteVideoAnalytics {
    val video = this
    val source = video.manifest.source
    // The uri falls through to later sources when earlier ones are empty: with dash "d", isDrm
    // false, hls "" and hlsv3 "h3", the result is "h3"; if all are empty it is "".
    return CompleteVideoAnalytics(
        id = video.id,
        name = video.name,
        isLive = type == VideoTypeBO.LIVESTREAM || type == VideoTypeBO.LIVE_TV,
        competition = layoutInformation.competition,
        sport = layoutInformation.category,
        isPremium = ppv,
        isDrm = manifest.isDrm,
        isSsm = manifest.ssai,
        uri = if (source.dash.isNotEmpty() && manifest.isDrm) source.dash
        else listOf(source.hls, source.hlsv3, source.defaultUrl).firstOrNull { it.isNotEmpty() } ?: ""
    )
}

fun ConsentBO.toCategory(): ConsentAnalytics {
    return ConsentAnalytics(
        consentArea = consentArea,
        isEnabled = isEnabled
    )
}

/**
 * Each consent is mapped in order through toCategory, and an empty list gives an empty list.
 */
fun List<ConsentBO>.toCategories(): List<ConsentAnalytics> {
    return map(ConsentBO::toCategory).toList()
}

/**
 * isRegistered is the negation of isGuest(), so a guest user is reported as not registered.
 */
fun UserBO.toUserModel(): UserAnalytics {
    return UserAnalytics(
        guestId = guest.id,
        userId = idUser,
        country = country,
        isRegistered = !isGuest(),
        hasSubscription = SubscriptionsUtils.hasUserSubscriptions(),
        name = name,
        surName = surname,
        zip = zip,
        birthDate = birthDate,
        email = contactEmail,
        city = city
    )
}

/**
 * guestId is filled from guestName, and name, surname, zip, birth date and city are not passed.
 */
fun User.toLocalUserModel(): UserAnalytics {
    val user = this
    return UserAnalytics(
        guestId = guestName,
        userId = idUser,
        country = user.country,
        isRegistered = !user.isGuest,
        hasSubscription = SubscriptionsUtils.hasUserSubscriptions(),
        email = user.contactEmail,
    )
}

/**
 * Sport, competition and season come from the layout information; matchday is its match day name.
 */
fun VideoBO.toVideoSummary(): VideoAnalytics {
    // isLive is true only for LIVESTREAM and LIVE_TV, matching toVideoModel.
    return VideoAnalytics(
        id = id,
        name = name,
        isLive = type == VideoTypeBO.LIVESTREAM || type == VideoTypeBO.LIVE_TV,
        duration = durationSeconds,
        season = layoutInformation.season,
        sport = layoutInformation.category,
        competition = layoutInformation.competition,
        matchday = layoutInformation.matchday.matchDayName,
    )
}
