/*
 * Turns a status string into a localized label and an active flag. Only "Active", in any letter
 * case, counts as active, and every other value reads as inactive.
 */
package subscription.info

import android.content.Context
import es.zenvivex.laligatv.R.string as StringResources

class SubscriptionStatus(val context: Context, val status: String) {

    val statusLabel: String
        get() {
            return if (status.equals("Active", ignoreCase = true))
                context.resources.getString(StringResources.status_active)
            else
                context.resources.getString(StringResources.status_inactive)
        }

    val isActive: Boolean
        get() = status.equals("Active", ignoreCase = true)
}
