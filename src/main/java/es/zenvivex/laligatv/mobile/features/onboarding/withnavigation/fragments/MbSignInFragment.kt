/*
 * Shows the sign-in screen with Facebook, Google and mail buttons, a back button and a policy text
 * whose links open the legal pages. Each button gets a listener object that calls back into this
 * fragment to show loading, disable the buttons, record the chosen network and start a login or
 * navigate. Buttons are re-enabled in onResume and hideLoading. The binding is dropped in
 * onDestroyView, so the helpers that touch it do nothing once the view is gone. View models are
 * obtained in onViewCreated, and the social one must be ready before any button calls
 * startSocialLogin.
 */
package es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.NavArgsLazy
import androidx.navigation.fragment.findNavController
import app.base.client.mobile.ui.fragments.BaseFragment
import app.base.client.mobile.ui.login.LoginHelper
import app.base.client.mobile.ui.onboarding.navigation.signin.MbSignInFragmentDirections
import app.base.client.mobile.ui.onboarding.navigation.signin.SignInFragmentArgs
import app.base.common.ViewIds
import app.base.common.databinding.SignInBinding
import app.base.common.legal.LegalPage
import app.base.common.navigation.NavigationHelper
import app.base.common.platform.analytics.Analytics
import app.base.common.platform.analytics.TrackingEvent
import app.base.common.platform.analytics.events.TrackingAction
import app.base.common.platform.analytics.events.TrackingScreen
import app.base.common.platform.auth.social.SocialNetworksLoginViewModel
import app.base.common.platform.di.AppInjection
import app.base.common.platform.social.SocialNetwork
import app.base.common.platform.ui.Telemetry
import app.base.common.platform.ui.TextLinkHelper
import app.base.common.platform.viewmodels.SignInViewModel
import es.zenvivex.laligatv.R
import es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.OnboardingActivity

class MbSignInFragment : BaseFragment() {

    /**
     * Same lazy id-to-view cache as on the recovery screen: null results are looked up again, and
     * the cache is emptied with the view.
     */
    private var viewCache = hashMapOf<Int, View?>()
    private var binding: SignInBinding? = null
    /**
     * Parsed from the fragment arguments on first access; throws through ArgumentsProducer if the
     * fragment was given no arguments.
     */
    val navArgs: SignInFragmentArgs by NavArgsLazy(SignInFragmentArgs::class, ArgumentsProducer(this))

    /**
     * Assigned in onViewCreated; using it earlier, for example through startSocialLogin, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var socialNetworksLoginViewModel: SocialNetworksLoginViewModel


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = SignInBinding.inflate(inflater, container, false)

        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        binding = null
        clearViewCache()
    }

    override fun onResume() {
        super.onResume()

        setButtonsEnabled(true)

        Analytics.trackScreen(
            TrackingEvent(TrackingScreen.LOGIN_HOME).build()
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The loading overlay starts hidden; the listeners show it when a login begins.
        binding?.llLoading?.visibility = View.GONE
        trackScreen(TrackingAction.LOGIN)
        setAutoTracking(false)

        val injection = AppInjection
        val vm = ViewModelProviders.of(this, injection.component().viewModelFactory())
            .get(SignInViewModel::class.java)
        setSignInViewModel(vm)

        socialNetworksLoginViewModel = ViewModelProviders.of(this, injection.component().viewModelFactory())
            .get(SocialNetworksLoginViewModel::class.java)

        setupClickListeners()
        setupPolicyText()
        sendEmptyTracking()
    }


    private fun clearViewCache() {
        viewCache?.clear()
    }

    private fun getCachedView(id: Int): View? =
        viewCache.getOrPut(id) {
            this.view?.findViewById(id)
        }

    /**
     * The network is chosen and the lifecycle and auth-info observers are attached before login()
     * runs, so its result can reach handleAuthInfo.
     */
    internal fun startSocialLogin(selectedNetwork: SocialNetwork) {
        socialNetworksLoginViewModel.selectNetwork(selectedNetwork)
        socialNetworksLoginViewModel.observeLifecycle(this)
        socialNetworksLoginViewModel.observeAuthInfo { handleAuthInfo(it) }
        socialNetworksLoginViewModel.login()
    }

    override fun observeLoadingState() {
        // A false loading state leads to the main screen. A true one leads to the next onboarding
        // step if the activity reports a logged-in user, and otherwise launches LoginHelper.
        // Either way the overlay is hidden.
        getSignInViewModel().loginState().observe(
            viewLifecycleOwner,
            Observer<Boolean> { isLoading ->
                if (isLoading.not()) {
                    navigateNextScreen()
                } else {
                    // The cast fails if the host activity is missing or is not an
                    // OnboardingActivity.
                    if ((activity as OnboardingActivity).isLoggedIn()) {
                        findNavController().navigate(MbSignInFragmentDirections.actionToNextStep())

                    } else {
                        LoginHelper.launch(activity)
                    }
                }
                binding?.llLoading?.visibility = View.GONE
            }
        )
    }

    override fun hideLoading() {
        setButtonsEnabled(true)
        binding?.llLoading?.visibility = View.GONE
    }

    private fun navigateNextScreen() {
        NavigationHelper.navigateSafely(
            findNavController(),
            MbSignInFragmentDirections.actionToMain(),
        )
    }


    private fun sendEmptyTracking() {
        // Submits an empty list to Telemetry each time the view is created.
        Telemetry.submit(emptyList())
    }

    private fun setupClickListeners() {
        val backButton = getCachedView(ViewIds.backButton) as ImageView
        backButton.setOnClickListener {
            findNavController().popBackStack()
        }

        // Each listener gets the current binding and this fragment; a null binding leaves the
        // buttons without listeners.
        binding?.let {
            it.llFacebookLogin.setOnClickListener(FacebookLoginClickListener(it, this))
            it.llGoogleLogin.setOnClickListener(GoogleLoginClickListener(it, this))
            it.llMailLogin.setOnClickListener(MailLoginClickListener(it, this))
        }
    }

    private fun setupPolicyText() {
        binding?.tvPolicyDescription?.let {
            TextLinkHelper.setLinkedText(
                it,
                resources.getString(R.string.new_login_policy_description)
            ) { text ->
                when (text) {
                    POLICY_URL -> findNavController().navigate(
                        MbSignInFragmentDirections.actionToLegalInfo(LegalPage.PRIVACY.toString(), null)
                    )

                    TERMS_URL -> findNavController().navigate(
                        MbSignInFragmentDirections.actionToLegalInfo(LegalPage.TERMS.toString(), null)
                    )

                    else -> {
                        // ignore
                    }
                }
            }
        }
    }

    /**
     * Has no effect once the view is destroyed and the binding is null.
     */
    internal fun setButtonsEnabled(isEnabled: Boolean) {
        binding?.let {
            it.llFacebookLogin.isEnabled = isEnabled
            it.llGoogleLogin.isEnabled = isEnabled
            it.llMailLogin.isEnabled = isEnabled
        }
    }

    /**
     * Internal wrappers so the listener classes can reach setSocialNetwork and getSocialNetwork.
     */
    internal fun setSelectedNetwork(network: SocialNetwork) {
        setSocialNetwork(network)
    }

    internal fun currentSocialNetwork(): SocialNetwork {
        return getSocialNetwork()
    }

    companion object {
        /**
         * Must equal the link targets inside new_login_policy_description for setupPolicyText to
         * match them.
         */
        private const val POLICY_URL = "https://www.streaming-app.example/help/privacy-policy-app"
        private const val TERMS_URL = "https://www.streaming-app.example/help/terms-and-conditions-app"
    }

}
