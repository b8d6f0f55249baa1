/*
 * Opens MbSubscriptionPurchaseSheetDialog for a video on the activity's fragment manager and
 * forwards its two callbacks to the caller's close and subscribe functions.
 */
package es.zenvivex.laligatv.mobile.features.util.dialogs

import androidx.appcompat.app.AppCompatActivity
import dialogs.BaseSubscriptionDialog
import es.zenvivex.laligatv.mobile.features.sheet.MbSubscriptionPurchaseSheetDialog
import es.zenvivex.laligatvott.domain.model.VideoBO

class MbSubscriptionPurchaseDialog(activity: AppCompatActivity, private val close: () -> Unit, private val subscribe: () -> Unit): BaseSubscriptionDialog(activity) {

    fun showPurchase(video : VideoBO) {
        // The arguments are matched by position: the first lambda calls close and the second calls
        // subscribe.
        val purchaseDialog = MbSubscriptionPurchaseSheetDialog(video, {
            close()
        }, {
            subscribe()
        })

        // Because it is not cancellable, back presses and outside taps cannot dismiss the purchase
        // sheet.
        purchaseDialog.setCancelable(false)
        purchaseDialog.show(getActivity().supportFragmentManager, "suscription_dialog_fragment")
    }
}
