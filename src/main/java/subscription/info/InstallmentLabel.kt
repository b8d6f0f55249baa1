/*
 * Maps a month count and an installment flag to localized plan and period labels read from string
 * resources. Counts that are not listed fall back to a dash.
 */
package subscription.info

import android.content.Context
import es.zenvivex.laligatv.R.string as StringResources

class InstallmentLabel(
    val context: Context,
    val pesoC: Int?,
    val isInstallment: Boolean,
) {

    val installmentLabel: String
        get() {
            return when {
                // Only a count of 1 consults the flag: 1 with the flag set gives the
                // monthly-installments text, and 1 without it gives the plain month text. The
                // counts 3, 6 and 12 ignore the flag. Null, 0 or any other count yields a dash
                // followed by a space.
                pesoC == 1 && isInstallment -> context.resources.getString(StringResources.plan_monthly_installments)
                pesoC == 1 && !isInstallment -> context.resources.getString(StringResources.period_month)
                pesoC == 3 -> context.resources.getString(StringResources.plan_quarterly)
                pesoC == 6 -> context.resources.getString(StringResources.plan_semiannual)
                pesoC == 12 -> context.resources.getString(StringResources.plan_annual)
                else -> "- "
            }
        }

    val periodLabel: String
        get() {
            return when {
                pesoC == 1 -> context.resources.getString(StringResources.period_month)
                pesoC == 3 -> context.resources.getString(StringResources.period_quarter)
                pesoC == 6 -> context.resources.getString(StringResources.period_semester)
                pesoC == 12 -> context.resources.getString(StringResources.period_year)
                else -> "-"
            }
        }

}
