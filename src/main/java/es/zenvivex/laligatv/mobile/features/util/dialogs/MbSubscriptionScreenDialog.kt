/*
 * Opens MbSubscriptionSheetDialog on the activity's fragment manager and routes its single
 * callback to the caller's close function.
 */
package es.zenvivex.laligatv.mobile.features.util.dialogs

import androidx.appcompat.app.AppCompatActivity
import dialogs.BaseSubscriptionDialog
import es.zenvivex.laligatv.mobile.features.sheet.MbSubscriptionSheetDialog
import es.zenvivex.laligatvott.domain.model.VideoBO

class MbSubscriptionScreenDialog(activity: AppCompatActivity, private val close : () ->  Unit): BaseSubscriptionDialog(activity) {

    fun showSubscriptionScreen(video : VideoBO) {
        val subscriptionDialog = MbSubscriptionSheetDialog {
            close()
        }
        // setCancelable(false) blocks back-press and outside-tap dismissal. The fragment tag
        // matches the other subscription dialogs.
        subscriptionDialog.setCancelable(false)
        subscriptionDialog.show(getActivity().supportFragmentManager, "suscription_dialog_fragment")
    }
}
