/*
 * Shows the guest subscription screen and moves the user on according to the view model's
 * decision. When the view is created, the fragment gives the hosting activity to the view model.
 * It then observes the state LiveData and maps each ViewState to one destination: the main
 * activity, the purchase screen or the advertisement screen. The binding is only set in
 * onCreateView, so requireBinding throws if it is read before that.
 */
package es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController

import app.binding.MbGuestSubscriptionBinding
import app.onboarding.nav.HiltSubscriptionFragmentBase
import app.onboarding.nav.SubscriptionDirections
import app.ui.navigateSafely

import es.zenvivex.laligatv.mobile.features.main.MbMainActivity

class MbSubscriptionFragment : HiltSubscriptionFragmentBase() {

    private var binding: MbGuestSubscriptionBinding? = null
    val viewModel: MbSubscriptionViewModel by viewModels()
    private val requireBinding: MbGuestSubscriptionBinding get() = binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = MbGuestSubscriptionBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The activity is passed so the view model can start the billing flow on it. LiveData
        // still delivers the latest state if it is set before observing begins.
        viewModel.viewCreated(requireActivity())
        observeViewState()
    }

    private fun navigateToMain() {
        startActivity(Intent(activity, MbMainActivity::class.java))
        // finishAffinity closes this activity and the ones below it in the task that share its
        // affinity, so pressing back does not return to onboarding.
        activity?.finishAffinity()
    }

    private fun navigateToPlans() {
        findNavController().navigateSafely(
            SubscriptionDirections.actionToPurchase()
        )
    }

    private fun navigateToAdvertisement() {
        findNavController().navigateSafely(
            SubscriptionDirections.actionToAdvertisement()
        )
    }

    private fun observeViewState() {
        // Observing with viewLifecycleOwner stops deliveries once the view is destroyed, so
        // navigation is not attempted after the view is gone.
        viewModel.state.observe(viewLifecycleOwner, ::handleViewState)
    }

    private fun handleViewState(state: MbSubscriptionViewModel.ViewState) {
        when (state) {
            MbSubscriptionViewModel.ViewState.Proceed -> navigateToMain()
            MbSubscriptionViewModel.ViewState.Purchased -> navigateToPlans()
            MbSubscriptionViewModel.ViewState.Required -> navigateToAdvertisement()
        }
    }
}
