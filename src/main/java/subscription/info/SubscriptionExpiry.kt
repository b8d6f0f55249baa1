/*
 * Parses a yyyy-MM-dd expiration string and renders it for display, optionally behind a localized
 * free-trial prefix. formatExpiry first moves the date forward by one billing period and uses the
 * resource-based pattern. formatExpiryShort shows the parsed date as it is, in numeric form. Both
 * return a dash when the string does not parse.
 */
package subscription.info

import android.content.Context
import app.extensions2.formatNumericDate
import app.extensions2.formatWithResourcePattern
import app.util3.addMonths
import app.util3.addYears
import es.zenvivex.laligatv.R.string as StringResources
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

class SubscriptionExpiry(
    val context: Context,
    val expiration: String,
    val billingPeriod: String = "",
) {


    fun formatExpiry(context: Context, hasFreeTrial: Boolean): String {
        // A new SimpleDateFormat is built on each call, so no instance is shared between calls. It
        // uses the default locale and is lenient by default.
        val formatter = SimpleDateFormat("yyyy-MM-dd")
        return try {
            val date = formatter.parse(expiration)
            (if (hasFreeTrial) context.getString(StringResources.free_trial_prefix) + " " +
                    addPeriod(billingPeriod, date)?.formatWithResourcePattern(context)
            else
                addPeriod(billingPeriod, date)?.formatWithResourcePattern(context)) ?: "-"
        } catch (e: ParseException) {
            "-"
        }
    }

    fun formatExpiryShort(context: Context, hasFreeTrial: Boolean = false): String {
        val formatter = SimpleDateFormat("yyyy-MM-dd")
        return try {
            val date = formatter.parse(expiration)
            if (hasFreeTrial) context.getString(StringResources.free_trial_prefix) + " " +
                    date!!.formatNumericDate()
            else
                date!!.formatNumericDate()
        } catch (e: ParseException) {
            "-"
        }
    }


    // Moves the date forward by one billing period; unknown periods leave it unchanged.
    fun addPeriod(billingPeriod: String, date: Date?): Date? {
        // Matching is exact and case-sensitive, so "quarter" or an empty billingPeriod (the
        // constructor default) leaves the date unchanged. "Quarter" yields the date three months
        // later through addMonths.
        when (billingPeriod) {
            "Quarter" -> {
                return if (date == null) null else date.addMonths(3)
            }

            "Annual" -> {
                return if (date == null) null else date.addYears(1)
            }

            "Month" -> {
                return if (date == null) null else date.addMonths(1)
            }

            else -> return date
        }
    }

}
