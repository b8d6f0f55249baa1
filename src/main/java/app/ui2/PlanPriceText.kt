/*
 * Turns Play Billing subscription details and stored product data into the texts a plan screen
 * shows. Most ProductDetails functions read the billingPeriod of the first pricing phase of the
 * first subscription offer, an ISO 8601 duration, and only P1Y and P1M are recognized. Missing or
 * other periods fall back to an empty string, a dash or null. Plan-specific labels are looked up
 * in AppConfigProvider.config.productsTexts by SKU, then by the month count from getPesoMeses as a
 * string key, and then localized.
 */
package app.ui2

import android.annotation.SuppressLint
import android.content.Context
import config.AppConfigProvider
import app.extensions2.getLocalizedEntityText
import app.mapper.toLocalizedString
import app.util3.PeriodFormatter
import com.android.billingclient.api.ProductDetails
import es.zenvivex.laligatv.R
import es.zenvivex.laligatvott.localData.entities.GroupProduct
import es.zenvivex.laligatvott.localData.entities.Product
import es.zenvivex.laligatvott.localData.entities.ProductRatePlans
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.ZoneId
import java.util.Comparator
import java.util.Date
import java.util.Locale

/**
 * Returns fixed untranslated keys; sortYearFirst and freeTrialText compare against these exact
 * strings, so changing them changes those functions.
 */
fun ProductDetails.periodUnitName(): String {
    return when (this.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()?.billingPeriod) {
        "P1Y" -> "Year"
        "P1M" -> "Month"
        else -> ""
    }
}

fun ProductDetails.yearlyPriceLabel(
    context: Context,
    price: String,
): String {
    // Only yearly plans get the one-pay text, with the given price appended after a space.
    return when (this.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()?.billingPeriod) {
        "P1Y" -> "${context.getString(R.string.one_pay)} $price"
        else -> ""
    }
}

fun ProductDetails.renewalLabel(context: Context): String {
    return when (this.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()?.billingPeriod) {
        "P1Y" -> context.getString(R.string.pay_one_time)
        "P1M" -> context.getString(R.string.renove_one_month)
        else -> ""
    }
}

fun ProductDetails.periodSuffix(context: Context): String {
    // An unknown period yields "/-" rather than an empty string, so the suffix always starts with
    // a slash.
    return when (this.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()?.billingPeriod) {
        "P1Y" -> "/${context.getString(R.string.subscription_plan_period_year)}"
        "P1M" -> "/${context.getString(R.string.subscription_plan_period_month)}"
        else -> "/-"
    }
}

fun ProductDetails.billingPeriodLabel(context: Context): String {
    return when (this.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()?.billingPeriod) {
        "P1Y" -> context.getString(R.string.billing_period_year)
        "P1M" -> context.getString(R.string.billing_period_month)
        else -> ""
    }
}

fun List<ProductDetails>.sortYearFirst(): List<ProductDetails> {
    return this.sortedWith(Comparator { a, b ->
        val aIsYear = a.periodUnitName() == "Year"
        val bIsYear = b.periodUnitName() == "Year"
        // compareValues orders false before true, so with b before a here yearly plans sort first;
        // sortedWith is stable, so the other plans keep their relative order.
        compareValues(bIsYear, aIsYear)
    })
}


/**
 * A missing SKU entry, discount label or localized text each collapse to an empty string.
 */
fun GroupProduct.groupDiscountLabel(): String = AppConfigProvider.config.productsTexts[sku]
    ?.discountLabel
    ?.let(::toLocalizedString)
    ?.getLocalizedEntityText()
    ?: ""


/**
 * Same lookup as groupDiscountLabel, keyed by this Product's SKU.
 */
fun Product.productDiscountLabel(): String = AppConfigProvider.config.productsTexts[sku]
    ?.discountLabel
    ?.let(::toLocalizedString)
    ?.getLocalizedEntityText()
    ?: ""


fun ProductDetails.planDiscountLabel(product: Product): String {
    // With no pricing phase this is null and the key becomes "null"; unknown periods use the key
    // "-1".
    val pesoMeses = getPesoMeses()
    return AppConfigProvider.config.productsTexts[product.sku]
        ?.ratePlans
        ?.get(pesoMeses.toString())
        ?.discountLabel
        ?.let(::toLocalizedString)
        ?.getLocalizedEntityText()
        ?: ""
}


@SuppressLint("NewApi")
fun addPeriod(
    localDate: LocalDate,
    period: String?,
    amount: Int,
): LocalDate {
    // Matching ignores case, so "months" and "MONTHS" both add months; null or unrecognized
    // periods return the date unchanged, and 2 with "Weeks" adds 14 days.
    return when (period?.lowercase()) {
        "YEARS".lowercase() -> localDate.plusYears(amount.toLong())
        "MONTHS".lowercase() -> localDate.plusMonths(amount.toLong())
        "WEEKS".lowercase() -> localDate.plusWeeks(amount.toLong())
        "DAYS".lowercase() -> localDate.plusDays(amount.toLong())
        else -> localDate
    }
}


@SuppressLint("NewApi")
fun ProductDetails.freeTrialText(
    freeTrialAvailable: Boolean,
    context: Context,
    days: Int,
    period: String?,
): String {
    val formattedPrice = this.getFormattedPrice()
    val date = Date().toInstant().atZone(ZoneId.systemDefault()).toLocalDate()
    val freeTrialType = PeriodFormatter.periodToResId(period.orEmpty())

    // The trial end is today plus days units of period, formatted dd/MM/yyyy in the default
    // locale.
    val targetDate = addPeriod(date, period, days)
    val startOfDay = targetDate.atStartOfDay(ZoneId.systemDefault())
    val formattedDate = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
        .format(Date.from(startOfDay.toInstant())) ?: "--"

    val unitName = this.periodUnitName()

    // Without a trial only yearly and monthly plans get text; the freeTrialAvailable branch covers
    // every trial regardless of unit and fills the resource PeriodFormatter picks with days, end
    // date and price.
    val resume = when {
        !freeTrialAvailable && unitName == "Year" -> {
            context.getString(R.string.free_trial_resume_without_year, formattedPrice)
        }

        !freeTrialAvailable && unitName == "Month" -> {
            context.getString(R.string.free_trial_resume_without_month, formattedPrice)
        }

        freeTrialAvailable -> {
            context.getString(freeTrialType, days.toString(), formattedDate, formattedPrice)
        }

        else -> {
            ""
        }
    }
    return resume
}


fun ProductDetails.getPayModeForPeriod(
    product: Product,
): String? {
    return when (this.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()?.billingPeriod) {
        "P1Y" -> product.payModeDescription(12, product.sku)
        "P1M" -> product.payModeDescription(1, product.sku)
        else -> null
    }
}


/**
 * The returned string doubles as the ratePlans config key in planDiscountLabel and
 * getMonthlyEquivalentPrice.
 */
fun ProductDetails.getPesoMeses(): String? {
    val phase = this.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()
        ?: return null
    return when (phase.billingPeriod) {
        "P1Y" -> "12"
        "P1M" -> "1"
        else -> "-1"
    }
}

fun ProductDetails.getFormattedPrice(): String {
    return this.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()?.formattedPrice ?: "-"
}

fun ProductDetails.getMonthlyEquivalentPrice(
    product: Product,
    context: Context,
): String {
    var resume = ""
    val pesoMeses = getPesoMeses()
    var currentPrice = ""
    // pesoMeses must be non-null and a matching rate plan must exist, or this line throws.
    val ratePlans = product.findRatePlan(pesoMeses!!.toInt())
    // A charge counts as undiscounted when its discountPercentage renders as blank or "0.0"; any
    // other rendering counts as discounted.
    val normalPricing =
        ratePlans?.productRatePlanCharges?.firstOrNull { it?.pricing?.discountPercentage.toString().isBlank() || it?.pricing?.discountPercentage.toString() == "0.0" }
    val discountPricing =
        ratePlans?.productRatePlanCharges?.firstOrNull { !it?.pricing?.discountPercentage.toString().isBlank() && it?.pricing?.discountPercentage.toString() != "0.0" }


    // The undiscounted price is only shown when a discounted charge also exists
    normalPricing?.let {
        if (discountPricing != null) {
            // HALF_EVEN to two places: 9.995 becomes 10.00, while 4.125 becomes 4.12.
            currentPrice = it.pricing?.price?.setScale(2, RoundingMode.HALF_EVEN).toString()
        }
    }

    if (currentPrice.isNotEmpty()) {
        // Only month counts 1 and 12 produce text; anything else leaves resume empty.
        when (pesoMeses) {
            "1" -> resume = "${currentPrice}/${context.getString(R.string.subscription_plan_period_month)}"
            "12" -> resume = "${currentPrice}/${context.getString(R.string.subscription_plan_period_year)}"
        }
    }
    return resume
}

fun Product.findRatePlan(pesoC: Int): ProductRatePlans? {
    if (this.productRatePlans.isEmpty()) return null
    // first throws when no non-installment plan has this pesoC, so null comes back only for an
    // empty list.
    val ratePlan = this.productRatePlans.first { !it?.isInstallment!! && it.pesoC == pesoC }
    return ratePlan
}


fun ProductDetails.planPayModeText(product: Product): String? {
    return when (this.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()?.billingPeriod) {
        "P1Y" -> product.mainLabel(12, product.sku)
        "P1M" -> product.mainLabel(1, product.sku)
        else -> null
    }
}

/**
 * Unlike the discount labels, a missing entry yields null instead of an empty string.
 */
fun Product.payModeDescription(
    pesoC: Int,
    sku: String,
): String? = AppConfigProvider.config.productsTexts[sku]
    ?.ratePlans
    ?.get(pesoC.toString())
    ?.payModeDescription
    ?.let(::toLocalizedString)
    ?.getLocalizedEntityText()


fun Product.mainLabel(
    pesoC: Int,
    sku: String,
): String? = AppConfigProvider.config.productsTexts[sku]
    ?.ratePlans
    ?.get(pesoC.toString())
    ?.mainLabel
    ?.let(::toLocalizedString)
    ?.getLocalizedEntityText()
