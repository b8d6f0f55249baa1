/*
 * Shows a non-cancelable two-button dialog asking the user to enable notifications. Each button
 * runs the caller's callback and then dismisses the dialog, so exactly one callback runs per
 * dialog.
 */
package rallelio

import android.app.Activity
import app.dialog.TwoButtonDialog
import es.zenvivex.laligatv.R

class NotificationPermissionDialog(private val activity: Activity) {

    fun showNotificationsDialog(accept: () -> Unit, cancel: () -> Unit) {
        val dialog = TwoButtonDialog(activity)
        dialog.setTitleAndDescription(
            activity.getString(R.string.enable_notifications_dialog_title),
            activity.getString(R.string.enable_notifications_dialog_text)
        )
        // Back and outside taps cannot close it, so the dialog only ends through accept or cancel.
        dialog.setCancelable(false)
        dialog.positiveAction = { onAccept(accept, dialog) }
        dialog.neutralAction = { onCancel(cancel, dialog) }
        dialog.show()
        // The button labels are set only after show().
        dialog.setPositiveText(activity.getString(R.string.enable_notifications_dialog_settings_button))
        dialog.setNeutralText(activity.getString(R.string.enable_notifications_dialog_cancel_button))
    }

    private fun onCancel(cancel: () -> Unit, dialog: TwoButtonDialog) {
        // The callback runs while the dialog is still showing.
        cancel()
        dialog.dismiss()
    }

    private fun onAccept(accept: () -> Unit, dialog: TwoButtonDialog) {
        accept()
        dialog.dismiss()
    }

}
