package app.subscriptions

import app.util3.DateHelper
import es.zenvivex.laligatvott.localData.entities.UserSubscription
import java.util.Date

/**
 * The status must match "Active" exactly, including case.
 */
fun UserSubscription.isActive(): Boolean =
    productRatePlan.status == "Active"

fun UserSubscription.isEndDateInFuture(): Boolean =
    nextRenewalDate.orEmpty().isFutureDate()

/**
 * Null or unparsable text counts as not in the future.
 */
fun String?.isFutureDate(): Boolean =
    DateHelper
        .parseDate(this)
        ?.let { date -> DateHelper.isAfter(date, Date()) } ?: false
