/*
 * Tests subscription state: the status must equal "Active" exactly, and the renewal date must
 * parse to a moment after now.
 */
package app.subscriptions

import app.util3.isAfter
import app.util3.parseDate
import es.zenvivex.laligatvott.localData.entities.UserSubscription
import java.util.Date

fun UserSubscription.isActive(): Boolean =
    productRatePlan.status == "Active"

fun UserSubscription.isEndDateInFuture(): Boolean =
    nextRenewalDate.orEmpty().isFutureDate()

/**
 * A null receiver or a null parse result gives false.
 */
fun String?.isFutureDate(): Boolean =
    this?.let { parseDate(it) }
        ?.let { date -> date.isAfter(Date()) } ?: false
