/*
 * Shows the non-cancelable subscription sheet on the activity's fragment manager and forwards the
 * sheet's close action to the injected callback.
 */
package app.dialogs

import androidx.appcompat.app.AppCompatActivity
import es.zenvivex.laligatv.mobile.features.sheet.MbSubscriptionSheetDialog
import es.zenvivex.laligatvott.domain.model.VideoBO

class SubscriptionLauncher(
    activity: AppCompatActivity,
    private val close: () -> Unit
) : BaseActivityLauncher(activity) {
    fun showSubscriptionSheet(video: VideoBO) {
        MbSubscriptionSheetDialog(
            { close() }
        ).apply {
            // Back press and outside touches won't dismiss it.
            isCancelable = false
        }.show(
            activity.supportFragmentManager,
            "suscription_dialog_fragment"
        )
    }
}
