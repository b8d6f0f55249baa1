/*
 * FragmentManager extensions that show the notifications, profile and rating sheets, each under
 * its own tag. The first two pass the caller's callback to the sheet.
 */
package app.dialogs

import androidx.fragment.app.FragmentManager
import es.zenvivex.laligatv.mobile.features.sheet.MbNotificationsSheetDialog
import es.zenvivex.laligatv.mobile.features.sheet.MbProfileSheetDialog
import es.zenvivex.laligatv.mobile.features.sheet.rating.MbRatingSheetDialog

fun FragmentManager.showNotificationsConditions(callback: () -> Unit) {
    MbNotificationsSheetDialog(callback).show(this, "notifications_conditions_dialog")
}

fun FragmentManager.showProfileConditions(callback: () -> Unit) {
    MbProfileSheetDialog(callback).show(this, "profile_conditions_dialog")
}

/**
 * The rating sheet is given no callback.
 */
fun FragmentManager.showRatingSheet() {
    MbRatingSheetDialog().show(this, "rating_dialog_fragment")
}
