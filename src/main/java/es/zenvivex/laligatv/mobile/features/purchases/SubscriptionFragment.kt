/*
 * Shows the general subscription offer. After the parent's view setup, it loads the in-app
 * products from SubscriptionsUtils, mapped to business objects, and registers a back handler. A
 * back press, a dismissed sheet or a login requirement each end by removing this fragment, while a
 * dismissed purchase-success sheet restarts the app at the main screen.
 */
package es.zenvivex.laligatv.mobile.features.purchases

import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import es.zenvivex.laligatvott.localDataSource.utils.SubscriptionsUtils
import app.ui2.restartToMain
import app.mapper.toInAppBOList
import app.ui.isAttachedAndVisible

class SubscriptionFragment :
    MbPurchaseSubscriptionFragmentParent() {

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        setSubscriptions(SubscriptionsUtils.getGoogleInApps().toInAppBOList(), false)
        registerBackCallback()
    }

    // region private

    private fun registerBackCallback() {
        // Tied to this fragment's lifecycle, so the callback is removed when the fragment is
        // destroyed.
        requireActivity().onBackPressedDispatcher
            .addCallback(this) {
                onSubscriptionBackPressed()
            }
    }

    private fun onSubscriptionBackPressed() {
        // While loading, the enabled callback still consumes the back press, so the press is
        // ignored entirely.
        if (!isLoading()) {
            onRequireLogin()
        }
    }

    // endregion private

    // region events

    override fun onRequireLogin() {
        // Removes this fragment only while it is attached and visible.
        if (isAttachedAndVisible()) {
            // The transaction is committed, so the fragment is removed on the manager's next pass
            // rather than immediately.
            activity?.supportFragmentManager?.beginTransaction()?.remove(this)?.commit()
        }
    }

    override fun onSheetDismissed() = onRequireLogin()

    override fun onPurchaseSuccessDismissed() = activity.restartToMain()

    override fun onInitViews() {}

    fun navigateToSeasons() {
        purchaseViewModel.showSeasonsNav()
    }

    // endregion events
}
