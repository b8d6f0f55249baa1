/*
 * Drives an onboarding start screen. Button taps go to a view model, and two LiveData streams from
 * it drive the loading overlay, button state, a consents bottom sheet, navigation to legal,
 * register and subscription screens, and AppAuth sign-in. An authorization request from the view
 * model is turned into an intent by a lazily created AuthorizationService and launched through an
 * activity-result launcher. The outcome goes back to the view model, and a received user is stored
 * on the application. The binding is inflated in onCreateView, observers are attached in
 * onViewCreated, and data is reloaded on every onResume.
 */
package es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.fragments.startOrSignIn

import android.app.Activity
import android.content.ActivityNotFoundException
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import analytics.ScreenHierarchyMapper
import config.AppConfigProvider
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationService
import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames
import app.config4.ConfigStore
import app.binding.StartOrSignInBinding
import es.zenvivex.laligatv.R
import es.zenvivex.laligatv.mobile.core.MbOttApplication
import es.zenvivex.laligatv.mobile.features.sheet.MbConsentsSheetDialog
import es.zenvivex.laligatvott.common.enums.LegalFileType
import app.model.ConsentBO
import es.zenvivex.laligatvott.domain.model.UserBO
import es.zenvivex.laligatvott.remotedata.dto.subscriptionConfiguration.SubscriptionConfigurationImages
import app.extensions2.getLocalizedDtoText
import image2.SizedImageLoader
import logging.ErrorLogger
import app.mapper.toLocalUser
import app.ui.navigateSafely
import app.onboarding.hilt.HiltOnboardingFragment
import app.util3.showSnackbar

class MbStartOrSignInFragment: HiltOnboardingFragment() {

    private val viewModel: MbStartOrSignInViewModel by viewModels()
    private var _binding: StartOrSignInBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so every helper that touches
     * views must run only while the view exists.
     */
    private val binding get() = _binding!!
    private lateinit var mbConsentsSheetDialog: MbConsentsSheetDialog
    /**
     * Created on first authorization and kept for the fragment's whole life, not just its view. It
     * is reused across repeated sign-ins and disposed only in onDestroy.
     */
    private var authService: AuthorizationService? = null
    /**
     * Registered in a field initializer so registration happens before the fragment starts, as the
     * Activity Result API requires.
     */
    private val getSignInResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (view != null) {
            when (result.resultCode) {
                // The success call is deferred until the fragment is resumed. Every non-OK result
                // code goes to onSignInFailure.
                Activity.RESULT_OK -> lifecycleScope.launchWhenResumed { viewModel.activityLoginSuccessful(result.data) }
                Activity.RESULT_CANCELED -> viewModel.onSignInFailure()
                else -> viewModel.onSignInFailure()
            }
        }
    }

    private fun observeViewState() {
        viewModel.screenStateLiveData.observe(viewLifecycleOwner) {
            when (it) {
                is ConsentsEvent.AuthRequest -> {
                    // Buttons stay disabled while authorization is pending so a second tap can't
                    // launch another sign-in. AddAlert, AddFavorite, UserReceived and showError
                    // enable them again.
                    setButtonsEnabled(false)
                    startAuthorization(it.authorizationRequest)
                }
                is ConsentsEvent.AddAlert -> setButtonsEnabled(true)
                is ConsentsEvent.AddFavorite -> setButtonsEnabled(true)
                is ConsentsEvent.Back -> navigateToLogin()
                is ConsentsEvent.Close -> navigateToRegister()
                is ConsentsEvent.Dismiss -> showConsentsLoading()
                is ConsentsEvent.LegalAccepted -> it.event.take()?.let { navigateToPrivacy(); hideConsentsSheet() }
                is ConsentsEvent.SocialNetworkResult -> it.event.take()?.let { navigateToTerms(); hideConsentsSheet() }
                is ConsentsEvent.UserReceived -> {
                    setButtonsEnabled(true)
                    setLoggedUser(it.user)
                }
            }
        }
    }

    fun onCreateAccountClick(view: View) {
        viewModel.startRegister()
    }

    fun onSignInClick(view: View) {
        viewModel.onLoginClicked()
    }

    fun onExploreClick(view: View) {
        viewModel.exploreSelected()
    }

    fun onSubscriptionsClick(view: View) {
        viewModel.onLoginButtonPressed()
    }


    //sheet
    fun onConsentsDismissed() {
        viewModel.showRegisterPrompt()
    }


    /**
     * Maps the view model's flow state onto screen actions. Home opens the consents sheet,
     * Register shows the loading overlay, SignIn shows the error snackbar, and Start hides the
     * overlay.
     */
    private  fun observeEvents() {
        viewModel.flowStateLiveData.observe(viewLifecycleOwner) {
            when (it) {
                AuthInfoMapper.Home -> showConsentsIfNeeded()
                AuthInfoMapper.Register -> showLoading()
                AuthInfoMapper.SignIn -> showError()
                AuthInfoMapper.Start -> hideLoading()
            }
        }
    }

    fun setLoggedUser(user: UserBO) {
        // Does nothing when the fragment is detached from its activity.
        activity?.let {
            (it.application as MbOttApplication).setSessionUser(
                user.toLocalUser())
        }
    }

    fun setButtonsEnabled(state: Boolean) {
        binding.btStart.isEnabled = state
        binding.btnLogIn.isEnabled = state
        // The overlay is tied to button state: disabling buttons shows it and enabling them hides
        // it.
        binding.llLoading.visibility = if (state) View.GONE else View.VISIBLE
    }

    //CONSENTS SHEET
    fun showConsentsSheet() {
        // A new dialog is built only while state is not saved; otherwise the previously assigned
        // instance is reused below.
        if (!isStateSaved) {
            val policy = viewModel.getLegalPolicyMetadata()
            val consents = viewModel.getConsents()
            mbConsentsSheetDialog = MbConsentsSheetDialog(policy, consents, this::onConsentsDismissed).apply {
                isCancelable = true
            }

        }
        mbConsentsSheetDialog.setActions(createConsentsListener())
        mbConsentsSheetDialog.setCanShow(true)
        // This tag is the one showConsentsIfNeeded looks up to avoid opening a second sheet.
        mbConsentsSheetDialog.show(parentFragmentManager, "privacy_sheet")
    }

    fun hideConsentsSheet() {
        mbConsentsSheetDialog.setCanShow(true)
        mbConsentsSheetDialog.dismiss()
    }

    /**
     * Routes the sheet's accept, reject and customize actions to the view model. Customize passes
     * the edited consent list along.
     */
    fun createConsentsListener(): MbConsentsSheetDialog.ConsentsSheetActions {
        return object : MbConsentsSheetDialog.ConsentsSheetActions {
            override fun onAccept() {
                viewModel.showRetryDialog()
            }

            override fun onReject() {
                viewModel.showErrorDialog()
            }

            override fun onCustomize(consents: List<ConsentBO>) {
                viewModel.onConsentsReceived(consents)
            }
        }
    }

    fun showConsentsLoading() {
        binding.llLoading.visibility = View.VISIBLE
        // Hides nothing itself; it shows the overlay and tells the sheet it may not show.
        mbConsentsSheetDialog.setCanShow(false)
    }

    fun hideLoading() {
        binding.llLoading.visibility = View.GONE
    }

    //VIEW
    fun setupClickListeners() {
        binding.btStart.setOnClickListener { view: View -> onCreateAccountClick(view) }
        binding.btnLogIn.setOnClickListener { view: View -> onSignInClick(view) }
        binding.btExploreContent.setOnClickListener { view: View ->
            onExploreClick(
                view
            )
        }
        binding.loginText.setOnClickListener { view: View ->
            onSubscriptionsClick(
                view
            )
        }
    }

    fun updateLoginButtons() {
        // The config flag is read once per view. When it is true, only the log-in button shows;
        // when it is false, explore and the login text show instead. For example, a false flag
        // leaves btnLogIn gone and btExploreContent visible.
        binding.btnLogIn.setVisibility(if (ConfigStore.isPushEnabledGetter()) View.VISIBLE else View.GONE)
        binding.btExploreContent.setVisibility(if (ConfigStore.isPushEnabledGetter()) View.GONE else View.VISIBLE)
        binding.layoutLoginText.setVisibility(if (ConfigStore.isPushEnabledGetter()) View.GONE else View.VISIBLE)
    }

    fun loadWelcomeImages() {
        // Icon and header URLs come from the localized text of the configured welcome images.
        val images: SubscriptionConfigurationImages = AppConfigProvider.config.images

        val iconImgLoader = SizedImageLoader(binding.ivPlusCompetitions, images.welcomeScreenIcons.getLocalizedDtoText())
        iconImgLoader.load()

        binding.subscriptions.setVisibility(View.VISIBLE)
        val headerImgLoader = SizedImageLoader(binding.welcomeImage, images.welcomeScreenHeader.getLocalizedDtoText())
        headerImgLoader.load()
    }



    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = StartOrSignInBinding.inflate(inflater, container, false)
        // Must run after inflation because it writes to the binding.
        updateLoginButtons()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases view references so the fragment does not hold a destroyed view hierarchy.
        _binding = null
    }

    override fun onDestroy() {
        // Disposed before super.onDestroy so the service is released while the fragment still
        // exists.
        authService?.dispose()
        authService = null
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from another screen reloads onboarding data.
        viewModel.loadOnboardingData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadWelcomeImages()
        setupClickListeners()
        // Observers use viewLifecycleOwner, so each new view gets fresh subscriptions that end
        // with that view.
        observeViewState()
        observeEvents()
    }



    private fun startAuthorization(request: AuthorizationRequest) {
        try {
            // Reuses the existing service or creates one and stores it for later calls.
            val service = authService ?: AuthorizationService(requireContext()).also { authService = it }
            getSignInResult.launch(service.getAuthorizationRequestIntent(request))
        } catch (e: ActivityNotFoundException) {
            ErrorLogger.log(e)
            showError()
        }
    }

    private fun showError() {
        // Re-enables the buttons that AuthRequest disabled, which also hides the overlay.
        setButtonsEnabled(true)
        hideLoading()

        // The snackbar is attached to the activity's content view rather than to this fragment's
        // binding.
        requireActivity().findViewById<View>(android.R.id.content)!!.showSnackbar(getString(R.string.some_error_exists))
    }

    private fun showLoading() {
        binding.llLoading.visibility = View.VISIBLE
    }

    private fun showConsentsIfNeeded() {
        // Opens the sheet only when no fragment with the tag privacy_sheet is in the parent
        // fragment manager.
        if ((parentFragmentManager.findFragmentByTag("privacy_sheet") as MbConsentsSheetDialog?) == null) showConsentsSheet()
    }

    private fun navigateToPrivacy() {
        // Passes the privacy legal type and the analytics hierarchy for the privacy-policy
        // registration screen.
        findNavController().navigateSafely(StartOrSignInFragmentDirections.actionToBradeVik(LegalFileType.PRIVACY.toString(),
            ScreenHierarchyMapper(CommonScreenNames.REGISTRO_POLITICA_PRIVACIDAD).buildHierarchy()
        ))
    }

    private fun navigateToRegister() {
        findNavController().navigateSafely(StartOrSignInFragmentDirections.actionToSelectSports())
    }

    /**
     * The Back event reaches this method, which navigates with the subscription action.
     */
    private fun navigateToLogin() {
        findNavController().navigateSafely(StartOrSignInFragmentDirections.actionToSubscription())
    }

    private fun navigateToTerms() {
        // Same destination as navigateToPrivacy but with the terms legal type and its own screen
        // hierarchy.
        findNavController().navigateSafely(StartOrSignInFragmentDirections.actionToBradeVik(LegalFileType.TERMS.toString(),
            ScreenHierarchyMapper(CommonScreenNames.REGISTRO_CONDICIONESLEGALES).buildHierarchy()
        ))
    }
}
