/*
 * Shows the guest subscription screen and turns each button state from a GuestModeViewModel into
 * an action. On view creation it asks that holder to update its state, then observes the resulting
 * LiveData. Subscribed states navigate to purchase or advertisement. The unsubscribed state calls
 * acceptPolicy on the activity-scoped MbGuestSubscriptionsParentViewModel, which the parent
 * fragment also observes.
 */
package es.zenvivex.laligatv.mobile.features.guestMode

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import app.binding.MbGuestSubscriptionBinding
import app.onboarding.nav.SubscriptionDirections
import app.ui.navigateSafely
import ag.BaseFragment

class MbGuestSubscriptionFragment : BaseFragment() {

    private var _binding: MbGuestSubscriptionBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding: MbGuestSubscriptionBinding get() = _binding!!
    /**
     * Built directly rather than through a ViewModel provider, so it lives as long as this
     * fragment instance.
     */
    private val stateHolder = GuestModeViewModel()
    private val viewModel: MbGuestSubscriptionsParentViewModel by activityViewModels()


    private fun onAction(buttonState: GuestModeViewModel.ButtonState) {
        when (buttonState) {
            GuestModeViewModel.ButtonState.RegisteredSubscribedState -> navigateToPurchase()

            GuestModeViewModel.ButtonState.SubscribedState -> navigateToAdvertisement()

            GuestModeViewModel.ButtonState.UnsubscribedState -> viewModel.acceptPolicy()
        }
    }

    private fun navigateToPurchase() {
        findNavController().navigateSafely(SubscriptionDirections.actionToPurchase())
    }

    private fun navigateToAdvertisement() {
        findNavController().navigateSafely(SubscriptionDirections.actionToAdvertisement())
    }

    /**
     * Tied to viewLifecycleOwner, so emissions stop once the view is destroyed and the binding is
     * cleared.
     */
    private fun observeState() = stateHolder.getState().observe(viewLifecycleOwner) { onAction(it) }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = MbGuestSubscriptionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        stateHolder.updateState()
        observeState()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

}
