package app.mapper2

import analytics2.AppAnalytics
import analytics2.CompleteVideoAnalytics
import analytics2.ConsentAnalytics
import analytics2.UserAnalytics
import analytics2.VideoAnalytics
import app.extensions2.buildStreamUrl
import app.model.ConsentBO
import app.security.TokenParser
import app.util3.LocaleUtils
import app.video.getCategory
import app.video.getImageUrl
import app.video.getPpvProductId
import app.video.getSubtitle
import app.video.getVideoCode
import app.video.hasSubscriptions
import app.video.isDashStream
import app.video.isLive
import es.zenvivex.laligatvott.domain.model.UserBO
import es.zenvivex.laligatvott.domain.model.VideoBO
import es.zenvivex.laligatvott.localData.entities.User
import es.zenvivex.laligatvott.localDataSource.utils.SubscriptionsUtils
import qk.isGuest

/**
 * The version name and build code are fixed literals, so they change only when edited here. The
 * country slot gets the language code from LocaleUtils.
 */
fun createAppInfo(): AppAnalytics {
    val country = LocaleUtils.getLanguageCode()
    return AppAnalytics("8.34.1", "202506160", country)
}

/**
 * isRented is computed by a TokenParser built from the pay-per-view product id, so it is evaluated
 * again on every mapping call.
 */
fun VideoBO.toVideoModel(): CompleteVideoAnalytics {
    val video = this
    return CompleteVideoAnalytics(
        id = video.id,
        name = video.name,
        isLive = isLive,
        category = getSubtitle(),
        gameCode = getVideoCode(),
        hasSubscription = hasSubscriptions(),
        isDash = video.isDashStream,
        isRented = TokenParser(video.getPpvProductId()).hasActiveSession,
        videoUrl = video.buildStreamUrl()
    )
}

fun ConsentBO.toCategory(): ConsentAnalytics {
    return ConsentAnalytics(
        consentArea = consentArea,
        isChecked = isEnabled
    )
}

fun List<ConsentBO>.toCategories(): List<ConsentAnalytics> {
    return map(ConsentBO::toCategory).toList()
}

/**
 * hasUserSubscriptions() takes no argument from this user, so the result does not depend on which
 * UserBO is mapped.
 */
fun UserBO.toUserModel(): UserAnalytics {
    return UserAnalytics(
        guestId = guest.id,
        userId = idUser,
        country = country,
        isRegistered = !isGuest,
        hasSubscription = SubscriptionsUtils.hasUserSubscriptions(),
        name = name,
        lastName = surname,
        postalCode = zip,
        birthDate = birthDate,
        email = contactEmail,
        city = city
    )
}

/**
 * Name, surname, postal code, birth date and city are not passed here, so those fields keep
 * UserAnalytics' defaults. guestId is taken from guestName.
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
 * Unlike toVideoModel, category comes from getCategory() here, and getSubtitle() fills subtitle.
 */
fun VideoBO.toVideoSummary(): VideoAnalytics {
    return VideoAnalytics(
        id = id,
        name = name,
        isLive = isLive,
        durationSeconds = durationSeconds,
        category = getCategory(),
        gameCode = getVideoCode(),
        subtitle = getSubtitle(),
        imageUrl = getImageUrl(),
    )
}
