/*
 * Opens MbPPVSubscriptionSheetDialog for a video on the activity's fragment manager and forwards
 * its two callbacks to the caller's close and subscribe functions.
 */
package es.zenvivex.laligatv.mobile.features.util.dialogs

import androidx.appcompat.app.AppCompatActivity
import dialogs.BaseSubscriptionDialog
import es.zenvivex.laligatv.mobile.features.sheet.MbPPVSubscriptionSheetDialog
import es.zenvivex.laligatvott.domain.model.VideoBO

class MbPPVSubscriptionDialog(activity: AppCompatActivity, private val close: () -> Unit, private val subscribe: () -> Unit): BaseSubscriptionDialog(activity) {

    fun showSubscription(video : VideoBO) {
        // The arguments are matched by position: the first lambda calls close and the second calls
        // subscribe, so swapping them would swap the actions.
        val subscriptionDialog = MbPPVSubscriptionSheetDialog(video, {
            close()
        },{
            subscribe()
        })
        subscriptionDialog.setCancelable(false)
        // All four dialogs in this package use this fragment tag.
        subscriptionDialog.show(getActivity().supportFragmentManager, "suscription_dialog_fragment")
    }
}
