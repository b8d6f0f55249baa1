/*
 * Turns a rate-plan charge's period type into text: a bare unit resource id, a label filled with
 * the charge's value, or that label plus an uppercased subscription name. The first two compare
 * case-insensitively, while getPeriodLabelWithName needs the type exactly in uppercase. Unknown or
 * null types give -1 or an empty string.
 */
package app.util3

import android.content.Context
import app.subscriptions.value
import es.zenvivex.laligatvott.localData.entities.ProductRatePlanCharges
import es.zenvivex.laligatv.R.string as StringResources
import java.util.Locale

object PeriodFormatter {
    /**
     * Both sides are lowercased with Locale.ROOT, so "Months" and "MONTHS" both match; any other
     * value returns -1, which is not a resource id.
     */
    fun periodToResId(period: String): Int = period.lowercase(Locale.ROOT).let {
        when (it) {
            "YEARS".lowercase(Locale.ROOT) -> StringResources.period_years
            "MONTHS".lowercase(Locale.ROOT) -> StringResources.period_months
            "WEEKS".lowercase(Locale.ROOT) -> StringResources.period_weeks
            "DAYS".lowercase(Locale.ROOT) -> StringResources.period_days
            else -> -1
        }
    }

    fun getPeriodLabel(productRateCharge: ProductRatePlanCharges?, context: Context): String {
        // A null charge makes periodType null and falls to the else branch, so value is only read
        // from a non-null charge.
        val periodType = productRateCharge?.upToPeriodsType?.lowercase(Locale.ROOT)
        return when (periodType) {
            "YEARS".lowercase(Locale.ROOT) -> context.getString(StringResources.period_label_years, productRateCharge.value)
            "MONTHS".lowercase(Locale.ROOT) -> context.getString(StringResources.period_label_months, productRateCharge.value)
            "WEEKS".lowercase(Locale.ROOT) -> context.getString(StringResources.period_label_weeks, productRateCharge.value)
            "DAYS".lowercase(Locale.ROOT) -> context.getString(StringResources.period_label_days, productRateCharge.value)
            else -> {
                ""
            }
        }
    }

    fun getPeriodLabelWithName(productRateCharge: ProductRatePlanCharges?, context: Context, suscriptionName: String): String {
        // Case-sensitive here: "months" gives "" though getPeriodLabel would label it; the name is
        // uppercased in the default locale and joined by one space.
        return when (productRateCharge?.upToPeriodsType) {
            "YEARS" -> context.getString(StringResources.period_label_with_name_years, productRateCharge.value) + " " + suscriptionName.uppercase(Locale.getDefault())
            "MONTHS" -> context.getString(StringResources.period_label_with_name_months, productRateCharge.value) + " " + suscriptionName.uppercase(Locale.getDefault())
            "WEEKS" -> context.getString(StringResources.period_label_with_name_weeks, productRateCharge.value) + " " + suscriptionName.uppercase(Locale.getDefault())
            "DAYS" -> context.getString(StringResources.period_label_with_name_days, productRateCharge.value) + " " + suscriptionName.uppercase(Locale.getDefault())
            else -> ""
        }

    }
}
