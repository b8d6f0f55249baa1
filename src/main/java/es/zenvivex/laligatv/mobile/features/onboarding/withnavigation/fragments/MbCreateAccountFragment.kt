/*
 * Runs the create-account screen, where each of the three sign-up buttons (Facebook, Google, mail)
 * disables the buttons, records a login type and asks for consents before any account step runs.
 * On resume, until policy metadata has loaded, a chained load fetches consents, their statuses and
 * a legal-policy consent, publishes them as allConsents, then fetches the metadata and sets
 * metadataLoaded or loadFailed. Taps read those flags to show the consents sheet, re-enable the
 * buttons or poll again. Closing the sheet stores consent statuses, accepts the policy version and
 * starts social login or opens the register form.
 */
package es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.fragments

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import app.platform.client.apps.mobile.base.BaseLoginFragment
import app.platform.client.apps.mobile.consents.ConsentsSheetDialog
import app.platform.client.apps.mobile.dialogs.AccountAlerts
import app.platform.client.apps.mobile.navigation.onboarding.account.CreateAccountDirections
import app.platform.common.R
import app.platform.common.core.analytics.AnalyticsKeys
import app.platform.common.core.analytics.AppAnalytics
import app.platform.common.core.analytics.AttributionTracker
import app.platform.common.core.analytics.LoginTracker
import app.platform.common.core.analytics.PageLabel
import app.platform.common.core.di.Injector
import app.platform.common.core.features.login.SocialNetworksLoginViewModel
import app.platform.common.core.network.BackendError
import app.platform.common.core.network.ResultObserver
import app.platform.common.core.types.LoginType
import app.platform.common.core.types.ScreenName
import app.platform.common.core.util.ConsentsManager
import app.platform.common.core.util.observeOnce
import app.platform.common.core.viewmodels.ConsentsViewModel
import app.platform.common.core.viewmodels.BradeVikViewModel
import app.platform.common.core.viewmodels.SocialNetworksViewModel
import app.platform.common.databinding.FragmentCreateAccountBinding
import app.platform.common.legal.LegalDocument
import es.zenvivex.laligatvott.common.models.bradevik.FullPolicyMetadata
import es.zenvivex.laligatvott.common.models.user.Consent
import es.zenvivex.laligatvott.common.models.user.ConsentStatus
import es.zenvivex.laligatvott.common.room.AppDatabase

class MbCreateAccountFragment : BaseLoginFragment(){
    /**
     * Set in onCreateView and cleared in onDestroyView; every later access goes through binding?.
     * so callbacks that arrive after the view is gone do nothing to the layout.
     */
    private var binding: FragmentCreateAccountBinding? = null
    private lateinit var consentsViewModel: ConsentsViewModel
    private lateinit var bradeVikViewModel: BradeVikViewModel
    /**
     * Assigned only at the end of the load chain in loadConsents, just before
     * observeFullPolicyMetadata runs, so it is initialized whenever metadataLoaded is true.
     */
    private lateinit var allConsents: MutableList<Consent>
    private var fullPolicyMetadata: FullPolicyMetadata? = null
    /**
     * metadataLoaded becomes true only after non-null policy metadata arrives; loadFailed marks a
     * failed step of the current load and is reset when a new load starts.
     */
    private var metadataLoaded: Boolean = false
    private var loadFailed: Boolean = false

    /**
     * Built on the first tap after loading and then kept in the fragment, so it outlives the view.
     */
    private var mbConsentsSheetDialog:  ConsentsSheetDialog? = null

    private lateinit var socialNetworksLoginViewModel: SocialNetworksLoginViewModel

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentCreateAccountBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()

        // The view models that loadConsents uses are assigned in onViewCreated, which runs before
        // onResume; once metadata has loaded, later resumes skip the reload.
        if (!metadataLoaded) {
            loadConsents()
        }

        AppAnalytics.trackScreenWithUser(
            ScreenName.REGISTRO_PORTADA.toString(),
            AppDatabase.getInstance(requireContext())!!.userDao()!!.getUser()
        )
        AppAnalytics.trackPage(PageLabel(AnalyticsKeys.Page.REGISTRO_HOME).value())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.llLoading?.isVisible = false
        // On first creation the sheet is null and nothing happens; when the view is recreated
        // after the sheet was built, the sheet is shown again.
        mbConsentsSheetDialog?.show(parentFragmentManager, "privacy sheet")

        setRegisterFlow(true)
        setAnalyticsSection(AnalyticsKeys.Section.REGISTRO)

        // Resets ConsentsManager each time the view is created; close() in the sheet listener
        // fills it again.
        ConsentsManager.clear()

        consentsViewModel =
            ViewModelProviders.of(this, Injector.appComponent().viewModelFactory()).get(ConsentsViewModel::class.java)

        bradeVikViewModel =
            ViewModelProviders.of(this, Injector.appComponent().viewModelFactory()).get(BradeVikViewModel::class.java)

        setSocialNetworksViewModel(ViewModelProviders.of(this, Injector.appComponent().viewModelFactory())
            .get(SocialNetworksViewModel::class.java))

        socialNetworksLoginViewModel =
            ViewModelProviders.of(this, Injector.appComponent().viewModelFactory()).get(SocialNetworksLoginViewModel::class.java)

        AppAnalytics.trackScreen(ScreenName.REGISTER_CREATE_ACCOUNT.toString())

        setupClickListeners()
    }

    override fun onLoginFailed() {
        setLoginButtonsEnabled(true)
    }

    override fun onLoginSucceeded() {
        // A false value leads to the mail-account screen and a true value shows the account alert;
        // the loading view is hidden in both cases.
        getAccountViewModel()!!.checkAccountExists().observe(viewLifecycleOwner, Observer<Boolean> { error ->
            if (!error) {
                navigateToMailAccount()
            } else {
                AccountAlerts.show(activity)
            }
            binding?.llLoading?.setVisibility(View.GONE)
        })
    }

    private fun setupClickListeners() {
        // The badge image acts as a back button by popping this screen off the navigation stack.
        requireView().findViewById<ImageView>(R.id.ivBadge)
            .setOnClickListener { findNavController().popBackStack() }

        binding?.apply {
            // Each button first disables all three, so no second tap reaches a button while a flow
            // runs, then stores its login type for handleSelectedLogin.
            llFacebookRegister.setOnClickListener {
                setLoginButtonsEnabled(false)
                setLoginType(LoginType.FACEBOOK)
                // The event name joins the section and the login type's telemetry name with '_';
                // the mail button uses the fixed suffix "_PreMail" instead.
                AppAnalytics.trackEvent(AnalyticsKeys.Section.REGISTRO.toString() + '_' + getLoginType()?.getTelemetryName(), null,
                    PageLabel(AnalyticsKeys.Page.REGISTRO_HOME).value())
                showConsentsOrContinue()
            }

            llGoogleRegister.setOnClickListener {
                setLoginButtonsEnabled(false)
                setLoginType(LoginType.GOOGLE)
                AppAnalytics.trackEvent(AnalyticsKeys.Section.REGISTRO.toString() + '_' + getLoginType()?.getTelemetryName(), null,
                    PageLabel(AnalyticsKeys.Page.REGISTRO_HOME).value())
                showConsentsOrContinue()
            }

            llMailRegister.setOnClickListener {
                setLoginButtonsEnabled(false)
                setLoginType(LoginType.MAIL)
                AppAnalytics.trackEvent(AnalyticsKeys.Section.REGISTRO.toString() + "_PreMail", null,
                    PageLabel(AnalyticsKeys.Page.REGISTRO_HOME).value())
                showConsentsOrContinue()
            }
        }
    }

    // While the policy metadata is still loading, keeps retrying with the loading view shown.
    private fun showConsentsOrContinue() {
        // Three outcomes: loaded metadata shows the sheet; a failed load or a destroyed view
        // re-enables the buttons, which also hides the loading view; otherwise the check runs
        // again after a delay.
        if (metadataLoaded) {
            if (mbConsentsSheetDialog == null) {
                // The sheet and its content are built only once, so it keeps the consents and
                // metadata loaded before the first tap. The lambda passed in re-enables the login
                // buttons.
                mbConsentsSheetDialog = ConsentsSheetDialog {
                    setLoginButtonsEnabled(true)
                }

                mbConsentsSheetDialog?.setListener(createConsentsSheetListener(mbConsentsSheetDialog!!))
                mbConsentsSheetDialog?.setContent(fullPolicyMetadata, allConsents)

                mbConsentsSheetDialog?.isCancelable = true
            }

            // Set to true on every show; in the shown code close() is the only place that sets it
            // to false.
            mbConsentsSheetDialog!!.setShouldReopen(true)

            AppAnalytics.trackPage(PageLabel(AnalyticsKeys.Page.CONDICIONES_USO).value())
            mbConsentsSheetDialog!!.show(parentFragmentManager, "privacy sheet")
        } else if (binding == null || loadFailed) {
            setLoginButtonsEnabled(true)
        } else {
            binding?.llLoading?.isVisible = true
            // Has no retry limit; while the load is pending, each tap keeps re-polling every
            // 500 ms.
            Handler().postDelayed({ showConsentsOrContinue() }, 500)
        }
    }

    private fun createConsentsSheetListener(privacySheetFragment: ConsentsSheetDialog)
            : ConsentsSheetDialog.Listener =
        object : ConsentsSheetDialog.Listener {
            override fun onTermsClick() {
                // Opens the legal-document screen with the document name and its page label, then
                // dismisses the sheet after marking it to reopen.
                findNavController().navigate(
                    CreateAccountDirections.toBradeVik(
                        LegalDocument.TERMS.toString(),
                        PageLabel(AnalyticsKeys.Page.REGISTRO_CONDICIONESLEGALES).value()))

                privacySheetFragment.setShouldReopen(true)
                privacySheetFragment.dismiss()
            }

            override fun onPrivacyClick() {
                findNavController().navigate(
                    CreateAccountDirections.toBradeVik(
                        LegalDocument.PRIVACY.toString(),
                        PageLabel(AnalyticsKeys.Page.REGISTRO_POLITICA_PRIVACIDAD).value()))

                privacySheetFragment.setShouldReopen(true)
                privacySheetFragment.dismiss()
            }

            override fun close() {
                // The loading view stays on while login runs; setLoginButtonsEnabled(true),
                // onLoginSucceeded or navigateToFallbackAccount hide it later.
                binding?.llLoading?.isVisible = true
                AppAnalytics.trackScreen(ScreenName.LEGAL_CONDITIONS.toString())

                privacySheetFragment.setShouldReopen(false)

                // Consents are turned into statuses for ConsentsManager and the policy version is
                // accepted from the metadata's major and minor strings, both before save() runs.
                // fullPolicyMetadata was non-null when the sheet was built.
                val consentsStatus = consentsViewModel
                    .toConsentStatuses(allConsents)

                ConsentsManager.setConsentStatuses(consentsStatus)
                bradeVikViewModel.acceptPolicies(fullPolicyMetadata!!.majorAsString,
                    fullPolicyMetadata!!.minorAsString)
                ConsentsManager.save()

                handleSelectedLogin()
            }
        }

    private fun handleSelectedLogin() {
        // Facebook and Google start social login; any other type, including MAIL or no type set,
        // goes to the register form.
        when (getLoginType()) {
            LoginType.FACEBOOK -> {
                loginWithFacebook()
            }
            LoginType.GOOGLE -> {
                loginWithGoogle()
            }
            else -> {
                navigateToFallbackAccount()
            }
        }
    }

    private fun navigateToMailAccount() {
        findNavController().navigate(CreateAccountDirections.toMailAccount())
    }

    private fun loginWithFacebook() {
        LoginTracker.trackLoginStart(AnalyticsKeys.Section.REGISTRO.toString(),
            getLoginType()?.getTelemetryName())
        AttributionTracker.trackLogin(AnalyticsKeys.Section.REGISTRO.toString(),
            getLoginType()?.getTelemetryName())

        socialNetworksLoginViewModel.setLoginType(LoginType.FACEBOOK)
        // The view model gets the type, this fragment and the auth callback before login() is
        // called, so the result is passed to handleAuthInfo.
        socialNetworksLoginViewModel.setFragment(this)
        socialNetworksLoginViewModel.setOnAuthInfo { handleAuthInfo(it) }
        socialNetworksLoginViewModel.login()
    }

    private fun loginWithGoogle() {
        LoginTracker.trackLoginStart(AnalyticsKeys.Section.REGISTRO.toString(),
            getLoginType()?.getTelemetryName())
        AttributionTracker.trackLogin(AnalyticsKeys.Section.REGISTRO.toString(),
            getLoginType()?.getTelemetryName())

        // Same sequence as loginWithFacebook; only the login type given to the view model differs.
        socialNetworksLoginViewModel.setLoginType(LoginType.GOOGLE)
        socialNetworksLoginViewModel.setFragment(this)
        socialNetworksLoginViewModel.setOnAuthInfo { handleAuthInfo(it) }
        socialNetworksLoginViewModel.login()
    }

    private fun navigateToFallbackAccount() {
        // Unlike the button events, this one uses the bare section name and passes the telemetry
        // name as the second argument.
        AppAnalytics.trackEvent(
            AnalyticsKeys.Section.REGISTRO.toString(),
            getLoginType()?.getTelemetryName(),
            PageLabel(AnalyticsKeys.Page.REGISTRO_HOME).value())

        findNavController().navigate(CreateAccountDirections.toRegisterForm())
        binding?.llLoading?.isVisible = false
    }

    private fun setLoginButtonsEnabled(state: Boolean) {
        binding?.apply {
            llFacebookRegister.isEnabled = state
            llGoogleRegister.isEnabled = state
            llMailRegister.isEnabled = state

            // Disabling leaves the loading view as it is; only enabling hides it.
            if (state) {
                llLoading.isVisible = false
            }
        }
    }

    private fun loadConsents() {
        // Consents are gathered into a local list and published to allConsents only at the end, so
        // a partial load never replaces it.
        loadFailed = false
        val consents = mutableListOf<Consent>()

        consentsViewModel.getConsents().observe(viewLifecycleOwner, ResultObserver(
            object : ResultObserver.Callback<List<Consent>?> {
                override fun onSuccess(result: List<Consent>?) {
                    // Statuses are requested only after the consent list succeeds, and a new
                    // statuses observer is registered each time that list is emitted.
                    consentsViewModel.getConsentStatuses().observe(viewLifecycleOwner, ResultObserver(
                        object : ResultObserver.Callback<List<ConsentStatus>?> {
                            override fun onSuccess(statuses: List<ConsentStatus>?) {
                                // With null statuses the load stops here and metadataLoaded stays
                                // false. Taps re-enable the buttons until the next onResume starts
                                // a fresh load.
                                if (statuses != null) {
                                    val consentsToShow = consentsViewModel
                                        .mergeConsents(result,
                                            statuses)

                                    // mergeConsents combines the fetched list with its statuses;
                                    // the legal-policy consent is then appended, with observeOnce
                                    // taking a single value.
                                    consents.addAll(consentsToShow)

                                    consentsViewModel.getAcceptLegalPolicyConsent()
                                        .observeOnce(viewLifecycleOwner, Observer<Consent> {
                                            consents.add(it)
                                            // Every entry, the legal-policy consent included, gets
                                            // isEnabled set to false before the list is published.
                                            consents.forEach { consent -> consent.isEnabled = false }

                                            allConsents = consents
                                            observeFullPolicyMetadata()
                                        })
                                } else {
                                    loadFailed = true
                                    u.a.a.c("onException: error downloading consent status")
                                }
                            }

                            override fun onError(error: BackendError?) {
                                // Both failure paths of the status request set loadFailed, so the
                                // next tap re-enables the buttons instead of polling.
                                loadFailed = true
                                u.a.a.c("onException: error downloading consent status")
                            }
                        }))
                }

                override fun onError(error: BackendError?) {
                    // A failed consent request stops the chain before statuses or metadata are
                    // requested.
                    loadFailed = true
                    u.a.a.c("backendError: ${error?.message}")
                }
            }))
    }

    private fun observeFullPolicyMetadata() {
        bradeVikViewModel.getFullPolicyMetadata().observe(viewLifecycleOwner, ResultObserver(
            object : ResultObserver.Callback<FullPolicyMetadata?> {
                override fun onSuccess(result: FullPolicyMetadata?) {
                    fullPolicyMetadata = result
                    // This flag ends both the onResume reload and the tap polling. It stays false
                    // when result is null.
                    metadataLoaded = result != null
                    loadFailed = result == null
                }

                override fun onError(error: BackendError?) {
                    // An error leaves metadataLoaded and fullPolicyMetadata unchanged and only
                    // sets loadFailed.
                    loadFailed = true
                    u.a.a.a("onSuccess: ")
                }
            }))
    }
}
