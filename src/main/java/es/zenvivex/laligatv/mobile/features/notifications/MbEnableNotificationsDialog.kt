/*
 * Shows a two-button prompt that asks the user to turn on notifications, and hands the choice back
 * through the accept and cancel lambdas.
 */
package es.zenvivex.laligatv.mobile.features.notifications

import android.app.Activity
import es.zenvivex.laligatv.R
import es.zenvivex.laligatv.mobile.features.dialogs.MbCustomDialogTwoButtons

class MbEnableNotificationsDialog(private val activity: Activity) {

    fun showDialog(accept: () -> Unit, cancel: () -> Unit) {
        val builderSingle = MbCustomDialogTwoButtons(activity)

        builderSingle.setTitleAndDescription(
            activity.getString(R.string.enable_notifications_dialog_title),
            activity.getString(R.string.enable_notifications_dialog_text)
        )
        // With cancelable set to false, the dialog is closed by the two buttons below. Each button
        // runs its lambda first and then dismisses the dialog.
        builderSingle.setCancelable(false)

        builderSingle.setOnAcceptAction {
            accept()
            builderSingle.dismiss()
        }

        builderSingle.setOnCancelAction {
            cancel()
            builderSingle.dismiss()
        }

        builderSingle.show()

        // The positive button, tied to accept, carries the settings label; the neutral button,
        // tied to cancel, carries the cancel label.
        builderSingle.setPositiveText(activity.getString(R.string.enable_notifications_dialog_settings_button))
        builderSingle.setNeutralText(activity.getString(R.string.enable_notifications_dialog_cancel_button))
    }
}
