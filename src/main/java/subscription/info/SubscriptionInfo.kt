/*
 * Derives display text, dates, identifiers and status for the user's subscriptions. Most values
 * come from the first entry of the list, with fallbacks of empty strings, -1, CategoryType.Empty,
 * "Active" or Web when the list is empty or a field is missing. Price and title text branch on
 * isPrimaryStandard: standard plans show only the price, while others wrap it with labels from
 * InstallmentLabel. Expiration text prefers nextRenewalDate and otherwise uses contractEffective,
 * both formatted by SubscriptionExpiry. Status text goes through SubscriptionStatus.
 */
package subscription.info

import android.content.Context
import android.net.Uri
import androidx.annotation.VisibleForTesting
import androidx.core.net.toUri
import app.subscriptions.anyPlanHasFreeCharge
import app.subscriptions.isPrimaryStandard
import app.subscriptions.selectLongestCharges
import app.util3.isEqualTo
import es.zenvivex.laligatvott.common.subscriptions.PaymentProvider
import es.zenvivex.laligatvott.localData.entities.ProductRatePlanCharges
import es.zenvivex.laligatvott.localData.entities.UserSubscription
import es.zenvivex.laligatvott.localData.enums.CategoryType
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

open class SubscriptionInfo(val userSubscriptions: List<UserSubscription>) {

    fun getPriceLabel(context: Context, appsPrice: String): String {
        // Example: a non-standard plan with 12 months, the flag unset and a price of "9,99 €"
        // gives "<annual label>: 9,99 € / <year label>". A missing month count gives -1, so both
        // labels become dashes.
        return if (!userSubscriptions.isPrimaryStandard()) {
            val billingPeriod = InstallmentLabel(context, getPlanMonths(), isCurrentPlanFlagged)
            billingPeriod.installmentLabel + ": " + appsPrice + " / " + billingPeriod.periodLabel
        } else {
            appsPrice
        }
    }

    fun getSubscriptionTitle(context: Context): String {
        // The title joins the numeric price with the currency text, for example "9.99 EUR". Either
        // part is empty when its pricing field is missing.
        val amount = priceAmount
        val charges = getPriceText()
        val installmentName = StringBuilder()
        if (userSubscriptions.isPrimaryStandard()) {
            installmentName.append("$amount $charges")
        } else {
            val billingPeriod = InstallmentLabel(context, getPlanMonths(), isCurrentPlanFlagged)
            installmentName.append(
                billingPeriod.installmentLabel + ": " + amount + " " +
                        charges + " / " + billingPeriod.periodLabel
            )
        }
        return installmentName.toString()
    }

    val subscriptionId: String
        get() = userSubscriptions.firstOrNull()?.name.orEmpty()

    val currentSubscription: UserSubscription?
        get() = userSubscriptions.firstOrNull()

    fun getExpirationLabel(context: Context): String {
        val subscription = userSubscriptions.firstOrNull()
        // A renewal date that is null, empty or the text "null" counts as missing. In that case
        // the short form shows the contract start date, with no period added.
        val expiration = if (subscription?.nextRenewalDate.isNullOrEmpty() ||
            subscription?.nextRenewalDate!!.isEqualTo("null")
        ) {
            getSubscriptionDateShort(context)
        } else {
            // expirationRaw is the same nextRenewalDate here, and no billing period is passed, so
            // the renewal date is shown unchanged.
            SubscriptionExpiry(context, expirationRaw).formatExpiryShort(context)
        }
        return expiration ?: getSubscriptionDateShort(context)
    }

    fun getSubscriptionDateShort(context: Context, hasFreeTrial: Boolean = false): String =
        SubscriptionExpiry(context, ratePlanName, billingPeriod).formatExpiryShort(
            context, hasFreeTrial
        )

    fun getExpirationText(context: Context, hasFreeTrial: Boolean): String {
        val subscription = userSubscriptions.firstOrNull()
        // In the fallback, the contract start date is moved forward by one billing period before
        // formatting. A present renewal date is formatted with no period added.
        val expiration =
            if (subscription?.nextRenewalDate.isNullOrEmpty() || subscription?.nextRenewalDate!!.isEqualTo("null")
            ) getFormattedExpiry(
                context, hasFreeTrial
            ) else SubscriptionExpiry(
                context,
                expirationRaw
            ).formatExpiry(
                context, hasFreeTrial
            )

        return expiration ?: getFormattedExpiry(context, hasFreeTrial)
    }

    val isCurrentPlanFlagged: Boolean
        get() = userSubscriptions.firstOrNull()?.productRatePlan?.isInstallment ?: false

    fun getStatus(context: Context): SubscriptionStatus {
        // A missing plan or status is treated as "Active".
        val subscriptionStatus = userSubscriptions.firstOrNull()?.productRatePlan?.status ?: "Active"
        return SubscriptionStatus(context, subscriptionStatus)
    }

    fun getStatusText(context: Context): String {
        return getStatus(context).statusLabel
    }

    fun isStatusActive(context: Context): Boolean {
        return getStatus(context).isActive
    }

    val sku: String
        get() = currentSubscription?.productRatePlan?.sku.orEmpty()

    /**
     * Builds the Play Store subscription-management address from sku and the given package name.
     * An empty sku still produces the query parameter, just with no value.
     */
    fun getManageSubscriptionUri(applicationID: String): Uri {
        val uri =
            "https://play.google.com/store/account/subscriptions?sku=${sku}&package=$applicationID"
        return uri.toUri()
    }

    // True when the contract start date plus the given period lies after now.
    fun isRenewalInFuture(period: String, amount: Int): Boolean {
        // Parses with the default locale. A non-empty contract date that does not parse throws
        // ParseException to the caller, since nothing here catches it.
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        var isRenewalInFuture = false
        if (ratePlanName.isNotEmpty()) {
            val date = format.parse(ratePlanName)
            val cal = Calendar.getInstance()
            if (ratePlanName.isNotEmpty()) {
                val calendar = toCalendar(date)
                if (calendar != null) {
                    // Example: a contract that began 20 days ago, with period "months" and amount
                    // 1, lands about 10 days ahead, so the result is true. An empty contract date
                    // returns false without parsing.
                    val newCalendar: Calendar = addPeriod(calendar, period, amount)
                    isRenewalInFuture = newCalendar.time > cal.time
                }
            }
        }
        return isRenewalInFuture
    }

    // Period names are matched case-insensitively; unknown periods leave the calendar unchanged.
    fun addPeriod(localDate: Calendar, period: String?, amount: Int): Calendar {
        // The given calendar is changed in place and the same object is returned. A null period
        // falls into the else branch.
        when (period?.lowercase(Locale.ROOT)) {
            "YEARS".lowercase(Locale.ROOT) -> localDate.add(Calendar.YEAR, amount)
            "MONTHS".lowercase(Locale.ROOT) -> localDate.add(Calendar.MONTH, amount)
            "WEEKS".lowercase(Locale.ROOT) -> localDate.add(Calendar.WEEK_OF_YEAR, amount)
            "DAYS".lowercase(Locale.ROOT) -> localDate.add(Calendar.DAY_OF_YEAR, amount)
            else -> {}
        }
        return localDate
    }

    fun toCalendar(date: Date?): Calendar? {
        // A null date yields null. Otherwise a fresh calendar in the default time zone is set to
        // that instant.
        val cal: Calendar? = date?.let {
            val cal = Calendar.getInstance(TimeZone.getDefault())
            cal.time = it
            cal
        }
        return cal
    }

    /**
     * Returns -1 when there is no subscription, plan or month count, which InstallmentLabel
     * renders as dashes.
     */
    fun getPlanMonths(): Int = userSubscriptions.firstOrNull()?.productRatePlan?.pesoC ?: -1

    val billingCategory: CategoryType
        get() = currentSubscription?.parentCategoryType ?: CategoryType.Empty

    val billingPeriod: String
        get() = userSubscriptions.firstOrNull()?.productRatePlan?.productRatePlanCharges?.billingPeriod.orEmpty()


    val isSingleSubscription: Boolean
        get() = userSubscriptions.isPrimaryStandard()

    // Falls back to the literal "null", which callers treat like a missing date.
    val expirationRaw: String
        get() = userSubscriptions.firstOrNull()?.nextRenewalDate ?: "null"

    val ratePlanName: String
        get() = userSubscriptions.firstOrNull()?.productRatePlan?.contractEffective ?: ""

    @VisibleForTesting
    fun getFormattedExpiry(context: Context, hasFreeTrial: Boolean): String =
        SubscriptionExpiry(context, ratePlanName, billingPeriod).formatExpiry(
            context, hasFreeTrial
        )

    @VisibleForTesting
    fun getPriceText(): String =
        userSubscriptions.firstOrNull()?.productRatePlan?.productRatePlanCharges?.pricing?.currency.orEmpty()

    val priceAmount: String
        get() {
            val subscription = userSubscriptions.firstOrNull()
            // Any missing link from plan to price gives an empty string. Otherwise the price's own
            // toString is used.
            return if (subscription?.productRatePlan?.productRatePlanCharges?.pricing?.price == null) ""
            else userSubscriptions.first().productRatePlan!!.productRatePlanCharges!!.pricing!!.price.toString()
        }

    fun hasMultipleRatePlans(): Boolean {
        val subscription = currentSubscription
        // False when the subscription or its plan list is absent. Otherwise it returns whatever
        // anyPlanHasFreeCharge reports for the list.
        return subscription?.productRatePlans?.let { ratePlans ->
            return@let ratePlans.anyPlanHasFreeCharge()
        } ?: false
    }

    val productId: String
        get() = currentSubscription?.categoryId.orEmpty()

    val priceCharges: ProductRatePlanCharges?
        get() {
            val subscription = currentSubscription
            return subscription?.productRatePlans?.selectLongestCharges()
        }


    val tierName: String
        get() = currentSubscription?.parentCategoryId.orEmpty()

    val categoryType: CategoryType
        get() = currentSubscription?.categoryType ?: CategoryType.Empty

    val renewalStatus: String
        get() = userSubscriptions.firstOrNull()?.id.orEmpty()

    val paymentProvider: PaymentProvider
        get() = when (currentSubscription?.paymentProvider.orEmpty()) {
            "google" -> PaymentProvider.Google
            "roku" -> PaymentProvider.RokuPay
            "apple" -> PaymentProvider.Apple
            else -> PaymentProvider.Web
        }
}
