/*
 * Extension functions that derive display, purchase and schedule facts from a VideoBO. Timing goes
 * through durationOf, which uses liveDuration when it is complete and otherwise builds a window
 * from airDate plus durationSeconds. isLiveNow, isLiveEnded, isUpcomingLive, isToday, the same-day
 * checks and withoutEndedLives read that window against the current clock. The purchase helpers
 * pick Google in-app products out of the subscriptions list.
 */
package app.video

import app.time.formatDuration
import app.time.isNextDayMillis
import app.time.isSameDayMillis
import es.zenvivex.laligatvott.domain.enums.KindValueBO
import es.zenvivex.laligatvott.domain.enums.VideoTypeBO
import es.zenvivex.laligatvott.domain.model.AdTagBO
import es.zenvivex.laligatvott.domain.model.DurationBO
import es.zenvivex.laligatvott.domain.model.InAppBO
import es.zenvivex.laligatvott.domain.model.SubscriptionBO
import es.zenvivex.laligatvott.domain.model.VideoBO
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.Calendar
import java.util.Date

fun VideoBO.formatDuration(): String {
    return durationSeconds.formatDuration()
}

/**
 * Joins the ad tags with commas and URL-encodes the result, spaces as %20.
 */
fun VideoBO.getEncodedAdTags(): String {
    // Codes ["a b","c"] join to "a b,c," with a trailing comma, which encodes to "a+b%2Cc%2C" and
    // becomes "a%20b%2Cc%2C" after the replace.
    val builder = StringBuilder()
    if (adTags.isEmpty()) {
        return builder.toString()
    }
    for (adTag: AdTagBO in adTags) {
        builder.append(adTag.code)
        builder.append(",")
    }
    return try {
        URLEncoder.encode(builder.toString(), "utf-8").replace("+", "%20")
    } catch (e: UnsupportedEncodingException) {
        e.printStackTrace()
        builder.toString()
    }
}

//region ==================== Duration ====================

fun VideoBO.durationOf(): DurationBO {
    // When liveDuration is not complete, the window starts at airDate and lasts durationSeconds,
    // e.g. 5400 seconds puts the end 5,400,000 ms later, since Date takes milliseconds.
    return if (!liveDuration.isComplete()) {
        val start = Date(airDate)
        val end = Date(airDate + durationSeconds * 1000)
        DurationBO(start, end)
    } else {
        liveDuration
    }
}

// endregion

fun VideoBO.findPpvSubscription(ppvProductsId: List<String>): SubscriptionBO? {
    return subscriptions
        .find { ppvProductsId.contains(it.id) }
}

fun VideoBO.findGoogleInApp(ppvProductsId: List<String>): InAppBO? {
    // Only the first subscription whose id is listed is examined, so a later matching subscription
    // with Google products is ignored, and null comes back when nothing matches.
    val subscription = findPpvSubscription(ppvProductsId)
    val inApp = subscription?.let { it.inApp }

    val productsGoogle = subscription?.let {
        inApp?.let { inApp ->
            inApp
                .filter { inAppBO -> inAppBO.type == "google" && inAppBO.sku.isNotEmpty() }
                .toMutableList()
        }
    }

    return productsGoogle?.firstOrNull()
}

/**
 * Unlike findGoogleInApp, this collects Google products with a non-empty sku from every
 * subscription in list order and keeps duplicates.
 */
fun VideoBO.getGoogleInAppProducts(): List<InAppBO> {
    val products = mutableListOf<InAppBO>()
    subscriptions.forEach { subscriptionBO ->
        val productList = subscriptionBO.inApp
            .filter { inAppBO -> inAppBO.type == "google" && inAppBO.sku.isNotEmpty() }
            .toMutableList()
        products.addAll(productList)
    }
    return products
}

fun VideoBO.isUrlKind(): Boolean = kind == KindValueBO.url

fun VideoBO.isDeeplink(): Boolean = kind == KindValueBO.deeplink

fun VideoBO.isLinkKind(): Boolean {
    return isUrlKind() || isDeeplink()
}

fun VideoBO.getTitle(): String = layoutInformation.tagInfo

fun VideoBO.getSubtitle(): String = layoutInformation.competition

fun VideoBO.getMatchId(): String = manifest.drmMetadata.drmLicense.license

fun VideoBO.getPpvProductId(): String = manifest.drmMetadata.authToken

fun VideoBO.hasPpvProducts(): Boolean {
    return subscriptions.isNotEmpty()
}

fun VideoBO.hasSubscriptions(): Boolean {
    return subscriptions.isNotEmpty()
}

fun VideoBO.hasProgress(): Boolean {
    return continueWatching.lastViewed > 0
}

fun VideoBO.isPremium(): Boolean = ppv

fun VideoBO.isLive(): Boolean = this.type == VideoTypeBO.LIVESTREAM || this.type == VideoTypeBO.LIVE_TV

fun VideoBO.isLiveEnded(): Boolean {
    // Only LIVESTREAM can end, so LIVE_TV counts as live but is never ended, and outside its
    // window isUpcomingLive reports it as upcoming.
    if (type != VideoTypeBO.LIVESTREAM) return false
    return Date().after(this.durationOf().end)
}

fun VideoBO.isUpcomingLive(): Boolean {
    return isLive() && !isLiveNow() && !isLiveEnded()
}

fun VideoBO.isLiveNow(): Boolean {
    val now = Date();
    val complete = durationOf()

    // The !! dereferences come after isComplete() in the && chain, so they run only once it has
    // returned true, and now must lie strictly between start and end.
    return complete.isComplete() &&
            complete.start!!.before(now) &&
            complete.end!!.after(now) &&
            isLive()

}

/**
 * True exactly when manifest.isDrm is set, because ManifestBO.isDash returns isDrm.
 */
fun VideoBO.isDashStream(): Boolean {
    return this.manifest.isDash()
}

/**
 * Tells whether both videos start on the same day.
 */
fun VideoBO.isSameAirTime(secondVideoBO: VideoBO): Boolean {
    // A missing start falls back to 0 milliseconds for either video.
    return (this.durationOf().start?.time ?: 0).isSameDayMillis(
        secondVideoBO.durationOf().start?.time ?: 0
    )
}

/**
 * Tells whether the video starts on the day after today.
 */
fun VideoBO.isSameTimeAsNow(): Boolean {
    return (this.durationOf().start?.time ?: 0).isNextDayMillis(
        Date().time
    )
}

fun VideoBO.isToday(): Boolean {
    val dateStart = Calendar.getInstance()
    // start is dereferenced without a null check, and the day comparison uses the default time
    // zone of Calendar.getInstance().
    dateStart.time = this.durationOf().start!!

    val calendarToday = Calendar.getInstance()
    calendarToday.time = Date()
    return (dateStart[Calendar.DAY_OF_YEAR] == calendarToday[Calendar.DAY_OF_YEAR]) &&
            (dateStart[Calendar.MONTH] == calendarToday[Calendar.MONTH]) &&
            (dateStart[Calendar.YEAR] == calendarToday[Calendar.YEAR])
}

fun VideoBO.getImageUrl(): String {
    val value = layoutInformation.matchday
    return value.formatTitle()
}

fun VideoBO.getCategory(): String =layoutInformation.category

/**
 * Returns the same category value as getCategory.
 */
fun VideoBO.getVideoCode(): String =layoutInformation.category

fun VideoBO.getSubscriptionProductId(): String {
    // Empty string when there is no subscription.
    return subscriptions.firstOrNull()?.let { it.name } ?: ""
}

fun VideoBO.getVideoTypeName(): String {
    return thumbnails.toString()
}

fun VideoBO.progressPercent(): Int {
    // Multiplying before dividing keeps the percentage, e.g. 1800 of 5400 gives 180000 / 5400,
    // which truncates to 33, and a zero duration yields 0 instead of dividing.
    return if (durationSeconds > 0) ((continueWatching.lastViewed * 100) / durationSeconds).toInt() else 0
}

fun List<VideoBO>.withoutEndedLives(): List<VideoBO> {
    // Each element is checked against a fresh current time, so only LIVESTREAM videos whose window
    // has already ended are dropped.
    return this.filter { !it.isLiveEnded() }.toMutableList()
}
