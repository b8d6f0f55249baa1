package es.zenvivex.laligatv.mobile.features.guestMode

import android.app.Activity
import android.content.ActivityNotFoundException
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import ag.BaseFragment
import app.binding.MobileSigninGuestBinding
import app.ui.navigateSafely
import es.zenvivex.laligatv.R
import es.zenvivex.laligatv.mobile.features.enums.FlowType
import logging.ErrorLogger
import net.openid.appauth.AuthorizationService

/**
 * First screen of the guest flow: signs the guest in (or up) through the browser for the flow type the guest
 * chose, hands the legal policy, the consents and whether the user is new to the parent flow, then goes on to
 * the subscription screen. A failed or cancelled sign-in closes the flow.
 */
class MbGuestSignInFragment : BaseFragment() {

    private val viewModel: MbGuestSignInViewModel by viewModels()
    private val parentViewModel: MbGuestSubscriptionsParentViewModel by activityViewModels()
    private var _binding: MobileSigninGuestBinding? = null
    /** Kept with the fragment, so a view recreated on the way back does not open the browser again. */
    private var authStarted = false

    private val getSignInResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) lifecycleScope.launchWhenResumed { viewModel.makeSocialNetworkLogin(result.data) }
        else viewModel.onSignInError()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = MobileSigninGuestBinding.inflate(inflater, container, false)
        return _binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.onPortadaShown()
        viewModel.loadScreenData()
        viewModel.legalPolicyLiveData.observe(viewLifecycleOwner) { parentViewModel.setFullPolicy(it) }
        viewModel.consentsLiveData.observe(viewLifecycleOwner) { parentViewModel.setConsents(it) }
        viewModel.uiStateLiveData.observe(viewLifecycleOwner) { onState(it) }
        // The flow type the parent flow started with (the guest sheet's Log in or Register/Subscribe).
        parentViewModel.flowStateData.observe(viewLifecycleOwner) { state ->
            if (state is ParentFlowState.TypedFlowState && !authStarted) startSignIn(state)
        }
    }

    private fun startSignIn(state: ParentFlowState.TypedFlowState) {
        authStarted = true
        viewModel.setRegisterFlow(state.flowType == FlowType.REGISTER)
        viewModel.startAuthFlow(state.flowType) { request ->
            val authService = AuthorizationService(requireContext())
            try {
                getSignInResult.launch(authService.getAuthorizationRequestIntent(request))
            } catch (e: ActivityNotFoundException) {
                ErrorLogger.log(e)
                viewModel.onSignInError()
            } finally {
                authService.dispose()
            }
        }
    }

    private fun onState(state: GuestUserState) {
        when (state) {
            is GuestUserState.RegisteredUserState -> {
                parentViewModel.setNewUser(state.isRegister)
                findNavController().navigateSafely(ActionOnlyNavDirections(R.id.action_mbGuestSignInFragment_to_mbGuestSubscriptionFragment))
            }
            // The sign-in failed or was given up: the flow closes (as the back key does on its purchase screen).
            GuestUserState.DoneState -> parentViewModel.setFlowDefault()
            else -> {}
        }
    }
}
