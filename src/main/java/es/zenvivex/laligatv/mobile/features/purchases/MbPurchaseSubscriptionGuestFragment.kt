/*
 * Guest variant of the subscription purchase screen: when the view is created it takes the video
 * from the activity-scoped guest parent view model, has the fragment-scoped InAppViewModel load
 * in-app products for it, and passes each emitted list to setSubscriptions with false. Login
 * requests, the skip button and purchase-success dismissal go to the guest parent view model,
 * while sheet dismissal pops the navigation back stack.
 */
package es.zenvivex.laligatv.mobile.features.purchases

import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.config4.ConfigStore
import es.zenvivex.laligatv.mobile.features.guestMode.MbGuestSubscriptionsParentViewModel
import app.product.list.InAppViewModel

class MbPurchaseSubscriptionGuestFragment : MbPurchaseSubscriptionFragmentParent() {

    private val guestParentViewModel: MbGuestSubscriptionsParentViewModel by activityViewModels()

    val inAppViewModel: InAppViewModel by viewModels()

    override fun onRequireLogin() {
        guestParentViewModel.onPolicyAccepted()
    }

    override fun onInitViews() {
        // With recommendations disabled the skip button is set to GONE, so it takes no layout
        // space and has no listener.
        if (ConfigStore.isRecommendationsEnabled) {
            viewBinding.btnSkip.visibility = View.VISIBLE
            viewBinding.btnSkip.setOnClickListener { guestParentViewModel.onPolicyAccepted() }
        } else {
            viewBinding.btnSkip.visibility = View.GONE
        }
    }

    fun observeSubscriptions() {
        // Observing with viewLifecycleOwner drops the observer when the view is destroyed, so a
        // recreated view does not receive updates twice.
        inAppViewModel.inApps.observe(viewLifecycleOwner) { setSubscriptions(it, false) }
    }

    override fun onSheetDismissed() {
        findNavController().popBackStack()
    }

    override fun onPurchaseSuccessDismissed() {
        guestParentViewModel.acceptPolicy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The callback is enabled and tied to this fragment's lifecycle, so while the fragment is
        // started it takes back presses in place of default navigation and resets the guest flow.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            guestParentViewModel.setFlowDefault()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val videoValue = guestParentViewModel.getVideo()
        inAppViewModel.loadInApps(videoValue)

        observeSubscriptions()
    }
}
