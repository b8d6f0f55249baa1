/*
 * Runs the subscription purchase screen during onboarding, feeding it the Google in-app list
 * converted with toInAppBOList. Every way out (login required, sheet closed, purchase success
 * closed, back press and the optional skip button) goes through dismissActivity, which restarts
 * the host activity to main rather than popping this screen.
 */
package es.zenvivex.laligatv.mobile.features.purchases

import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import app.config4.ConfigStore
import app.mapper.toInAppBOList
import app.ui2.restartToMain
import es.zenvivex.laligatvott.localDataSource.utils.SubscriptionsUtils

class MbPurchaseSubscriptionOnBoardingFragment : MbPurchaseSubscriptionFragmentParent() {
    override fun onRequireLogin() {
        dismissActivity()
    }

    override fun onInitViews() {
        // The skip button is shown and wired only when recommendations are enabled; otherwise it
        // is GONE, so back press and the sheet callbacks remain the exits.
        if (ConfigStore.isRecommendationsEnabled) {
            viewBinding.btnSkip.visibility = View.VISIBLE
            viewBinding.btnSkip.setOnClickListener {
                dismissActivity()
            }
        } else {
            viewBinding.btnSkip.visibility = View.GONE
        }
    }

    private fun dismissActivity() {
        // If the fragment is no longer attached, activity is null and the call does nothing.
        activity?.let {
            it.restartToMain()
        }

    }

    override fun onSheetDismissed() {
        dismissActivity()
    }

    override fun onPurchaseSuccessDismissed() {
        dismissActivity()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setSubscriptions(SubscriptionsUtils.getGoogleInApps().toInAppBOList(), false)
        // Bound to this fragment's lifecycle, so while it is at least started a back press
        // restarts to main instead of the default back navigation.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            dismissActivity()
        }
    }
}
