/*
 * Shows the subscription purchase sheet for a video as non-cancelable and relays its close and
 * subscribe actions to the injected callbacks.
 */
package app.dialogs

import androidx.appcompat.app.AppCompatActivity
import es.zenvivex.laligatv.mobile.features.sheet.MbSubscriptionPurchaseSheetDialog
import es.zenvivex.laligatvott.domain.model.VideoBO

class SubscriptionPurchaseLauncher(
    activity: AppCompatActivity,
    private val close: () -> Unit,
    private val subscribe: () -> Unit
) : BaseActivityLauncher(activity) {
    /**
     * Uses the same tag as the other subscription sheets in this package.
     */
    fun showSubscriptionPurchaseSheet(video: VideoBO) {
        MbSubscriptionPurchaseSheetDialog(
            video,
            { close() },
            { subscribe() }
        ).apply {
            isCancelable = false
        }.show(
            activity.supportFragmentManager,
            "suscription_dialog_fragment"
        )
    }
}
