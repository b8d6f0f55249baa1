/*
 * Builds the profile tab by inflating its layout, wiring its buttons and lists to
 * MbProfileViewModel, and turning that view model's two LiveData streams into screen changes. UI
 * state events fill the account and settings lists, show or dismiss a blocking dialog, set the
 * version line or reveal the logged-in controls. Navigation events swap in child screens, restart
 * onboarding or open the consent center. onViewCreated attaches both observers before it asks for
 * a refresh, and onResume re-subscribes to subscription changes. Each list that arrives, and each
 * time the tab becomes visible, is checked against a pending deep link, which is consumed once it
 * has been routed.
 */
package es.zenvivex.laligatv.mobile.features.main.tabs.profile

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import analytics.ScreenHierarchyMapper
import app.adverts.PrefsStore
import app.config4.ConfigStore
import app.consent.ConsentListenerFactory
import app.extensions2.showConfirmDialog
import app.injection.fragments.InjectingProfileFragment
import base.BaseActivity
import app.model.ProfileItemBO
import app.sheet.base.AppPreferences
import app.ui.addFragment
import app.ui.replaceFragment
import app.user.SubscriptionWatcher
import app.user.UserWatcher
import app.util3.buildNoCancelDialog
import app.util3.buildShareText
import channel.ui.ProfileMenuAdapter
import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames
import com.onetrust.otpublishers.headless.Public.OTPublishersHeadlessSDK
import de.hdodenhof.circleimageview.CircleImageView
import es.zenvivex.laligatv.R
import es.zenvivex.laligatv.mobile.features.deeplink.MbDeepLinkHandler
import es.zenvivex.laligatv.mobile.features.bradevik.MbBradeVikFragment
import es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.OnboardingActivity
import es.zenvivex.laligatv.mobile.features.profile.consents.MbConsentsFragment
import es.zenvivex.laligatv.mobile.features.profile.editProfile.MbEditProfileFragment
import es.zenvivex.laligatv.mobile.features.purchases.MbPurchaseSubscriptionFragmentParent
import es.zenvivex.laligatv.mobile.features.purchases.SubscriptionFragment
import es.zenvivex.laligatv.mobile.features.purchases.ppv.MbPurchasesPPVFragment
import es.zenvivex.laligatvott.localData.entities.User
import imageloading.ImageLoader
import image2.ContextImageLoader
import deeplink.DeepLinkRegistry
import androidx.fragment.app.Fragment

class MbProfileFragment : InjectingProfileFragment() {

    private val viewModel: MbProfileViewModel by viewModels()

    /**
     * Both are lateinit and assigned outside this class. appName must be set before a UserProfile
     * state arrives, and this must be set before an Error state arrives, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mbSharedPreferencesAccount: AppPreferences
    lateinit var appName: String
    /**
     * Set only by showProgressDialog, so a Loading state that arrives before any Empty state
     * throws on dismissal. Each Empty state replaces the reference, so dismissal reaches only the
     * dialog built last.
     */
    private lateinit var progressDialog: AlertDialog
    /**
     * The last lists received are kept so onScreenReady can retry deep-link routing when the tab
     * becomes visible. They stay null until the first list arrives.
     */
    private var accountItems: List<ProfileItemBO>? = null
    private var settingsItems: List<ProfileItemBO>? = null

    private var subscriptionListener: SubscriptionWatcher? = null

    private fun setupViews() {
        setupEditProfileButton()
        loadUser()
        setupLogoutButton()
        setupLegalPolicyButton()
        setupPrivacyButton()
    }

    private fun setupEditProfileButton() {
        rootView.findViewById<View>(R.id.tv_edit_profile).setOnClickListener {
            viewModel.onEditProfileClicked()
        }
    }

    private fun observeProfileState() {
        // A view made again (dark mode switched) is first handed the event that its restored
        // screen already shows.
        var shown = viewModel.getNavigationEvents().value
        viewModel.getNavigationEvents().observe(viewLifecycleOwner) { navigationEvent ->
            val again = navigationEvent === shown
            shown = null
            if (again) return@observe
            when (navigationEvent) {
                is ProfileNavigationEvent.Back -> {
                    openOnboarding()
                }
                is ProfileNavigationEvent.Dismissed -> {
                    openEditProfile()
                }
                is ProfileNavigationEvent.Close -> {
                    openTermsOfService()
                }
                is ProfileNavigationEvent.Finish -> {
                    openPrivacyPolicy()
                }
                is ProfileNavigationEvent.OpenFragment -> {
                    navigateToFragment(navigationEvent.fragment)
                }
                // Matched by equality rather than by type, so only that instance opens the consent
                // center.
                ProfileNavigationEvent.Retry -> {
                    showConsentCenter()
                }
            }
        }
    }

    private fun observeViewEvents() {
        // Each state triggers exactly one UI action. The blocking dialog is built on Empty and
        // dismissed on Loading, so those two states must arrive in that order.
        viewModel.getUiStateEvents().observe(viewLifecycleOwner) { uiState ->
            when (uiState) {
                is ProfileState.Refreshing -> showSettingsItems(uiState.profileItems)
                is ProfileState.Error -> clearAccountPreferences()
                is ProfileState.Empty -> showProgressDialog()
                is ProfileState.Loading -> dismissProgressDialog()
                is ProfileState.SignedOut -> showLogoutDialog()
                is ProfileState.UserProfile -> showAppVersion(uiState.userId)
                is ProfileState.ProfileContent -> showAccountItems(uiState.profileItems)
                is ProfileState.Idle -> showLoggedInState()
            }
        }
    }

    private fun setupSubscriptionListener() {
        // A new watcher is created on every resume. The one before it is disposed here, and
        // onDestroyView disposes the latest.
        subscriptionListener?.dispose()
        subscriptionListener = SubscriptionWatcher(requireActivity().applicationContext).also {
            it.observeSubscriptions {
                // Any subscription change reloads the settings items, but only while a view
                // exists, because the reply is drawn into rootView.
                if (view != null) viewModel.loadSettingsItems()
            }
        }
    }

    override val title: String get() = getString(R.string.edit_profile)

    private fun showSettingsItems(profileItems: List<ProfileItemBO>) {
        val rvSettingsProfile = rootView.findViewById<RecyclerView>(R.id.rv_settings_profile)
        // The click position indexes the same list the adapter was built with, so it always maps
        // to the item shown.
        rvSettingsProfile.adapter = ProfileMenuAdapter(profileItems) { i ->
            viewModel.navigateToSection(profileItems[i].type)
        }
        settingsItems = profileItems
        // Routing runs after the list is stored, so a link that arrives before the tab is visible
        // can still be retried from onScreenReady.
        handleDeepLink(profileItems)
    }

    private fun setupLogoutButton() {
        rootView.findViewById<View>(R.id.tv_logout).setOnClickListener {
            // The button only resets the view model's state. The confirmation dialog appears when
            // a SignedOut state is then observed.
            viewModel.resetUiState()
        }
    }

    private fun showConsentCenter() {
        // A new SDK instance and a new listener are created on each call. Of the four callbacks,
        // the first does nothing and the second forwards the consent type from the SDK's Google
        // consent mode data. The third and fourth report the screen as closed and opened.
        val oTPublishersHeadlessSDK = OTPublishersHeadlessSDK(requireContext())

        oTPublishersHeadlessSDK.showPreferenceCenterUI(requireActivity())
        oTPublishersHeadlessSDK.setupUI(requireActivity(), 1)

        oTPublishersHeadlessSDK.addEventListener(
            ConsentListenerFactory().createListener(
                { },
                {
                    viewModel.onConsentsChanged(oTPublishersHeadlessSDK.otGoogleConsentModeData.consentType)
                },
                { viewModel.trackScreenClosed() },
                { viewModel.trackScreenOpened() },
            ),
        )
    }

    private fun navigateToFragment(fragment: Fragment) {
        // The subscription screen is added on top of R.id.container at most once. If a fragment
        // tagged subscription_fragment already exists in the parent manager, the new one is
        // dropped. Every other fragment replaces the content in position.
        if (fragment is SubscriptionFragment) {
            val existingFragment = parentFragmentManager.findFragmentByTag(
                "subscription_fragment",
            ) as MbPurchaseSubscriptionFragmentParent?
            if (existingFragment == null) {
                addFragment(R.id.container, fragment, "subscription_fragment")
            }
        } else {
            replaceFragment(position, fragment)
        }
    }

    private fun clearAccountPreferences() {
        mbSharedPreferencesAccount.resetOnboarding()
    }

    private fun showAppVersion(userId: String) {
        rootView.findViewById<TextView>(R.id.tv_complete_app_version).text =
            buildShareText("exampleapp", userId, appName)
    }

    private fun showUser(user: User) {
        val ivUserAvatar = rootView.findViewById<CircleImageView>(R.id.iv_user_avatar)
        user.avatarUrl?.let {
            ImageLoader.load(ContextImageLoader(ivUserAvatar, it))
        }

        val tvUserName = rootView.findViewById<TextView>(R.id.tv_user_name)
        // An empty name and surname give " ", which shows the anonymous label, or "" if the
        // fragment has no context. A name of Ana with an empty surname gives "Ana ", which is kept
        // as it is.
        var userName = user.name + " " + user.surname
        if (userName == " ") userName = context?.getString(R.string.anonymous) ?: ""
        tvUserName.text = userName
    }

    override fun onScreenReady() {
        super.onScreenReady()
        // accountItems is passed here without isAccount, so the recommended, sports and teams
        // branch of handleDeepLink can only fire from showAccountItems.
        accountItems?.let { handleDeepLink(it) }
        settingsItems?.let { handleDeepLink(it) }
    }

    private fun setupPrivacyButton() {
        rootView.findViewById<View>(R.id.tv_privacy).setOnClickListener {
            viewModel.onPrivacyClicked()
        }
    }

    private fun setupLegalPolicyButton() {
        rootView.findViewById<View>(R.id.tv_legal_policy).setOnClickListener {
            viewModel.onLegalPolicyClicked()
        }
    }

    private fun showLogoutDialog() {
        // logOut runs only from the dialog's confirm action.
        requireActivity().showConfirmDialog(getString(R.string.log_out_confirm)) { _, _ ->
            viewModel.logOut()
        }
    }

    private fun openTermsOfService() {
        replaceFragment(
            position,
            MbBradeVikFragment.newTermsInstance(
                ScreenHierarchyMapper(CommonScreenNames.PERFIL_TERMINOS_Y_CONDICIONES).buildHierarchy(),
            ),
        )
    }

    private fun openPrivacyPolicy() {
        replaceFragment(
            position,
            MbBradeVikFragment.newPrivacyInstance(
                ScreenHierarchyMapper(CommonScreenNames.PERFIL_POLITICA_PRIVACIDAD).buildHierarchy(),
            ),
        )
    }

    private fun showProgressDialog() {
        progressDialog = requireContext().buildNoCancelDialog()
        progressDialog.show()
    }

    private fun showLoggedInState() {
        rootView.findViewById<View>(R.id.ll_profile_logged).visibility =
            View.VISIBLE
        rootView.findViewById<View>(R.id.tv_logout).visibility = View.VISIBLE
        setupLogoutButton()
    }

    // One watcher for the fragment, so each new view's observeUser disposes the earlier subscription.
    private val userWatcher by lazy { UserWatcher(requireActivity().applicationContext) }

    private fun loadUser() {
        userWatcher.observeUser {
            // Guest users are never shown, so the avatar and name keep their layout defaults; nor is
            // anyone once this view is gone (the screen made again), as its activity is destroyed.
            if (!it.isGuest && view != null) showUser(it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Set once per fragment instance, not once per view, so it survives view recreation.
        analyticsHierarchy = ScreenHierarchyMapper(CommonScreenNames.PERFIL).buildHierarchy()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        rootView = inflater.inflate(R.layout.mobile_fragment_profile, container, false)
        // position is the container id used by every replaceFragment call in this class, so it
        // must be set before any navigation.
        position = R.id.root_profile_fragment
        return rootView
    }

    override fun onDestroyView() {
        // Disposes the watcher created by the most recent onResume before the view is torn down.
        subscriptionListener?.dispose()
        super.onDestroyView()
    }

    override fun onResume() {
        // The view model is notified before super.onResume. A fresh subscription watcher is then
        // created after it.
        viewModel.onResume()
        super.onResume()
        setupSubscriptionListener()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        observeViewEvents()
        observeProfileState()
        // The observers are attached first so the states produced by refresh reach this view.
        // setupViews then wires the buttons and starts the user subscription.
        viewModel.refresh()
        setupViews()
    }

    // Routes a pending deep link to the matching profile item or screen.
    private fun handleDeepLink(items: List<ProfileItemBO>?, isAccount: Boolean = false) {
        // Routing stops early if the fragment has no BaseActivity, the list is null, or no deep
        // link is pending.
        val activity = activity as BaseActivity? ?: return
        if (items == null) return
        val uri = DeepLinkRegistry.instance.current().uri() ?: return

        val handler = MbDeepLinkHandler(uri)
        val path = handler.extractPath()

        // Every item whose deeplinkPath equals the path navigates and consumes the link, and the
        // loop does not stop at the first match. The fixed-path checks below still run afterwards.
        items.forEach {
            if (it.deeplinkPath == path) {
                viewModel.navigateToSection(it.type)
                handler.consumeDeeplink(activity)
            }
        }

        if (
            (
                MbDeepLinkHandler.Path.RECOMMENDED.matches(path) ||
                    MbDeepLinkHandler.Path.SPORTS.matches(path) ||
                    MbDeepLinkHandler.Path.TEAMS.matches(path)
                ) && isAccount
        ) {
            // With autoplay on, the recommended screen opens and the link is left pending. With
            // autoplay off, the link is consumed without navigating.
            if (ConfigStore.isAutoPlay) {
                navigateToFragment(MbRecommendedContentFragment())
            } else {
                handler.consumeDeeplink(activity)
            }
        } else if (MbDeepLinkHandler.Path.UDPATE_CONSENTS.matches(path)) {
            replaceFragment(position, MbConsentsFragment())
            handler.consumeDeeplink(activity)
        } else if (MbDeepLinkHandler.Path.LEGAL_CONDITIONS.matches(path)) {
            openTermsOfService()
            handler.consumeDeeplink(activity)
        } else if (MbDeepLinkHandler.Path.PRIVACY.matches(path)) {
            openPrivacyPolicy()
            handler.consumeDeeplink(activity)
        } else if (MbDeepLinkHandler.Path.EDIT_PROFILE.matches(path)) {
            replaceFragment(position, MbEditProfileFragment())
            handler.consumeDeeplink(activity)
        } else if (MbDeepLinkHandler.Path.INVOICES.matches(path)) {
            // The PPV purchases screen opens only when at least one PPV product has been
            // purchased. The link is consumed either way.
            if (PrefsStore.getProductsPpvPurchased().isNotEmpty()) {
                replaceFragment(position, MbPurchasesPPVFragment())
            }
            handler.consumeDeeplink(activity)
        }
    }

    private fun openEditProfile() {
        replaceFragment(position, MbEditProfileFragment())
    }

    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        // Becoming visible is treated as the screen being ready, which retries any pending deep
        // link against the stored lists.
        if (menuVisible) {
            onScreenReady()
        }
    }

    private fun openOnboarding() {
        val intent = Intent(activity, OnboardingActivity::class.java)
        startActivity(intent)
        // finishAffinity finishes this activity and the ones below it in the task, so Back cannot
        // return to the signed-in screens.
        activity?.finishAffinity()
    }

    private fun dismissProgressDialog() {
        progressDialog.dismiss()
    }

    private fun showAccountItems(profileItems: List<ProfileItemBO>) {
        val rvAccountProfile = rootView.findViewById<RecyclerView>(R.id.rv_account_profile)
        rvAccountProfile.adapter = ProfileMenuAdapter(profileItems) { i ->
            viewModel.navigateToSection(profileItems[i].type)
        }
        accountItems = profileItems
        // This is the only call that passes isAccount as true, which enables the recommended,
        // sports and teams routing for account items.
        handleDeepLink(profileItems, true)
    }
}
