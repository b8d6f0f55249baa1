/*
 * Hosts the main tabbed screen: a ViewPager2 fed by the tab list of the activity-scoped
 * MbHandlerViewModel, with a TabLayout mediated over it. Each tabs emission goes through
 * setupTabs, which records the position of each tab type, rebuilds the adapter and then applies
 * any stored deep link, either selecting the matching tab or opening the URI in a browser. The
 * view model's state LiveData drives a consent sequence: the privacy sheet, then the notification
 * and profile conditions, then either the store review flow or the in-app rating sheet. Back
 * presses are resolved by BackPressedDelegate against the current page, and its fallback shows the
 * consents sheet again.
 */
package es.zenvivex.laligatv.mobile.features.main

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import analytics.ScreenHierarchyMapper
import androidx.fragment.app.activityViewModels
import androidx.viewpager2.widget.ViewPager2
import app.containers.MainTabsAdapter
import app.containers.MbBaseFragment
import app.containers.VideoStateListener
import deeplink.DeepLinkRegistry
import app.dialogs.showNotificationsConditions
import app.dialogs.showProfileConditions
import app.dialogs.showRatingSheet
import app.launch.BaseLaunchActivity
import logging.ErrorLogger
import app.model.ConsentBO
import app.model.TabBar
import app.navigation.BackPressedDelegate
import app.navigation.FeedbackLauncher
import app.ui.replaceFragment
import app.util3.openInBrowser
import com.google.android.material.tabs.TabLayoutMediator
import com.google.android.play.core.review.ReviewManagerFactory
import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames
import es.zenvivex.laligatv.R
import es.zenvivex.laligatv.mobile.features.deeplink.DeepLinkTabResolver
import es.zenvivex.laligatv.mobile.features.deeplink.MbDeepLinkTabNavigator
import es.zenvivex.laligatv.mobile.features.bradevik.MbBradeVikFragment
import es.zenvivex.laligatv.mobile.features.sheet.MbConsentsSheetDialog
import es.zenvivex.laligatvott.domain.enums.TabTypesBO
import ui.fragment.BaseViewFragment

/**
 * The deep link passed here or through setDeepLink is only stored; it takes effect when
 * navigateToDeepLink runs, which happens at the end of every adapter rebuild in setupTabs.
 */
class MbHandlerFragment(private var deepLink: Uri? = null): MbBaseFragment(), VideoStateListener  {

    lateinit var rootView: View
    lateinit var viewPager: ViewPager2
    lateinit var tabs: MbCustomTabLayout

    lateinit var backPressedDelegate: BackPressedDelegate

    lateinit var mbConsentsSheetDialog: MbConsentsSheetDialog

    private var adapter: MainTabsAdapter? = null

    /**
     * A single callback instance, so setupTabs can unregister it before registering it again and
     * each rebuild leaves exactly one callback that reports page changes to the view model.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(page: Int) {
            viewModel.onTabChanged(page)
            super.onPageSelected(page)
        }
    }

    /** ---- Current fragment
     ****************************************************************************************************
     **/
    val currentFragment: BaseViewFragment
        get() = adapter!!.getFragment(viewPager.currentItem) as BaseViewFragment

    /** ---- Tab indices
     ****************************************************************************************************
     **/
    private var myChannelTab = -1
    /**
     * Each index holds that tab type's position in the current tab list, or -1 when the type is
     * absent; every selector checks for a value of 0 or more before it moves the pager.
     */
    private var exploreTab = -1
    private var homeTab = -1
    private var scheduleTab = -1
    private var profileTab = -1
    private var leaguesTab = -1

    /**
     * Scoped to the activity, so the view model and its tab list outlive this fragment's view and
     * are shared with other fragments of the same activity.
     */
    private val viewModel by activityViewModels<MbHandlerViewModel>()

    /**
     * Does nothing when the explore index is -1; for example, a tab list without SEARCH or EXPLORE
     * leaves the pager where it is.
     */
    fun selectExploreTab() {
        if (exploreTab >= 0) {
            viewPager.setCurrentItem(exploreTab)
        }
    }

    fun selectHomeTab() {
        if (homeTab >= 0) {
            viewPager.setCurrentItem(homeTab)
        }
    }

    fun selectScheduleTab() {
        if (scheduleTab >= 0) {
            viewPager.setCurrentItem(scheduleTab)
        }
    }

    fun setDeepLink(uri: Uri) {
        deepLink = uri
    }

    fun navigateToDeepLink() {
        deepLink?.let {
            // The resolved tab is mapped to a pager position below; a known tab type that is
            // absent from the current list also yields -1.
            val tab = DeepLinkTabResolver().resolveTab(it)

            // EXPLORE uses exploreTab, which holds the position of either a SEARCH or an EXPLORE
            // entry. For example, a PROFILE link with no profile tab gives -1 and is opened in the
            // browser.
            val tabIndex = when (tab) {
                MbDeepLinkTabNavigator.Tab.HOME -> homeTab
                MbDeepLinkTabNavigator.Tab.EXPLORE -> exploreTab
                MbDeepLinkTabNavigator.Tab.SCHEDULE -> scheduleTab
                MbDeepLinkTabNavigator.Tab.MYCHANNEL -> myChannelTab
                MbDeepLinkTabNavigator.Tab.PROFILE -> profileTab
                MbDeepLinkTabNavigator.Tab.UNKNOWN -> -1
            }

            // On a match the URI stays stored, so a later adapter rebuild selects the same tab
            // again.
            if (tabIndex != -1) {
                try {
                    // If the fragment has no activity, the safe call skips the tab change.
                    activity?.runOnUiThread {
                        viewPager.setCurrentItem(tabIndex)
                    }
                } catch (e: RuntimeException) {
                    ErrorLogger.instance.warning("RuntimeException <- MbHandlerFragment")
                }
            } else {
                // Unmatched links are handed to the browser, and both the registry's pending link
                // and the stored field are cleared so the link is handled only once.
                openInBrowser(it)
                DeepLinkRegistry.instance.get().setPending(null)
                deepLink = null
            }
        }
    }

    /** ==== Comprueba si el fragment base de la actividad principal está en la raíz de su contenedor
     ****************************************************************************************************
     **/
    fun isAtContainerRoot(): Boolean {
        // Returns true only when the activity is a BaseLaunchActivity whose start fragment is an
        // MbContainerFragment that reports isFirstSpecialContainer and whose child back stack is
        // empty. Every other case returns false, and this check gates both rating paths.
        val activity = activity
        if (activity is BaseLaunchActivity) {
            val fragment = activity.createStartFragment() as BaseViewFragment?
            if (activity.createStartFragment() is MbContainerFragment) {
                val container = fragment as MbContainerFragment?
                return if (container!!.isFirstSpecialContainer()) {
                    val backStackCount = container.childFragmentManager.backStackEntryCount
                    backStackCount == 0
                } else {
                    false
                }
            }
        }
        return false
    }

    /** ---- Delegate
     ****************************************************************************************************
     **/
    fun onBackPressed(): Boolean {
        // The delegate decides using the page shown now; its fallback lambda is set up in
        // onViewCreated.
        return backPressedDelegate.handleBackPress(currentFragment)
    }

    /** ---- Set profile sheet user was accepted by
     ****************************************************************************************************
     **/
    fun onClickProfileSheetAccept() {
        // The consent objects are changed in place in the view model's list, and refreshConsents
        // then runs. If no id matches, only the refresh happens.
        val consents = viewModel.allConsents

        for (consent in consents) {
            if (consent.id == "08f4933e-7ffa-4d69-8d7e-e217a03c9d9c") {
                consent.isEnabled = true
            }
        }

        viewModel.refreshConsents()
    }

    /**
     * VideoStateListener callback that switches to the my channel tab when the current list has
     * one.
     */
    override fun onStateChanged() {
        if (myChannelTab >= 0) {
            viewPager.setCurrentItem(myChannelTab)
        }
    }

    override fun currentTabPosition(): Int {
        return viewPager.currentItem
    }

    /** ---- Lifecycle
     ****************************************************************************************************
     **/
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflated without attaching; rootView is kept for the later view lookups in onViewCreated
        // and setupTabs.
        rootView = inflater.inflate(R.layout.mobile_fragment_container, container, false)
        return rootView
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewPager = rootView.findViewById(R.id.viewpager)

        // The reload is requested before the observer is attached, and the observer then receives
        // the latest tab list.
        viewModel.reloadTabs()

        // Every emission of other tabs than those shown rebuilds the adapter and recomputes the
        // indices. A view made again gets the kept tabs, then the reload's same tabs, which stay.
        viewModel.tabsLiveData.observe(viewLifecycleOwner) {
            setupTabs(it)
        }

        // Any consent state this produces is handled by the observer that observeActions attaches
        // below, because LiveData gives a new observer its latest value.
        viewModel.checkSheetDialogs()

        // The lambda checks the tag so the sheet is never added twice, checks initialization
        // because the sheet exists only after the first ConsentData, and checks isStateSaved
        // because showing it commits a fragment transaction.
        backPressedDelegate = BackPressedDelegate(this) {
            // Shows the consents sheet again if it is not already displayed
            val shownConsentsSheet = childFragmentManager.findFragmentByTag("privacy_sheet") as MbConsentsSheetDialog?
            if (shownConsentsSheet == null && ::mbConsentsSheetDialog.isInitialized && !isStateSaved) {
                mbConsentsSheetDialog.show(childFragmentManager, "privacy_sheet")
            }
        }

        observeActions()
    }

    /** ---- Tabs
     ****************************************************************************************************
     **/
    private fun setupTabs(navBar: List<TabBar>) {
        // Skips the rebuild only when the list is equal and the pager still holds this adapter.
        // After the view is recreated, the new ViewPager2 has no adapter, so even an equal list is
        // rebuilt.
        if (navBar == adapter?.navBar && viewPager.adapter === adapter) return
        computeTabIndices(navBar)

        tabs = rootView.findViewById(R.id.sliding_tabs)
        adapter = MainTabsAdapter(requireActivity(), navBar)

        // Swiping is turned off, so pages change only through tab taps or setCurrentItem.
        viewPager.isUserInputEnabled = false
        viewPager.adapter = adapter
        // Asks the pager to keep as many pages on each side of the current one as there are tabs,
        // so every tab's page can stay created.
        viewPager.offscreenPageLimit = navBar.size

        viewPager.unregisterOnPageChangeCallback(pageChangeCallback)
        viewPager.registerOnPageChangeCallback(pageChangeCallback)

        // With user input just disabled, each listener calls performClick and then returns false
        // without forwarding the event to onTouchEvent.
        for (i in 0 until viewPager.childCount) {
            viewPager.getChildAt(i).setOnTouchListener { view, event ->
                view.performClick()
                viewPager.isUserInputEnabled && view.onTouchEvent(event)
            }
        }

        // Each tab's text is the string resource named by the matching TabBar; it is null if the
        // fragment has no context.
        TabLayoutMediator(tabs, viewPager) { tab, position ->
            tab.text = context?.getString(navBar[position].name)
        }.attach()

        tabs.populateTabs(navBar)
        // Tapping the already selected tab launches FeedbackLauncher on the page shown.
        tabs.reselectTab = {
            FeedbackLauncher(currentFragment).launch()
        }

        // Selecting the profile position triggers checkUser, but only when the host is
        // MbMainActivity.
        tabs.selectedTab = {
            if (it == profileTab) {
                if (activity is MbMainActivity) {
                    viewModel.checkUser()
                }
            }
        }

        // The deep link runs last, once the indices and the adapter match the new list.
        navigateToDeepLink()
    }

    /** ---- Actions
     ****************************************************************************************************
     **/
    private fun observeActions() {
        // Maps each consent state to its sheet or follow-up step; the checks on isStateSaved and
        // the tag keep fragment transactions away from a saved state and from duplicate sheets.
        viewModel.getState().observe(viewLifecycleOwner) { state ->
            when (state) {
                ConsentState.ConsentAcceptedState -> {
                    if (!isStateSaved) {
                        childFragmentManager.showNotificationsConditions {
                            viewModel.acceptLaligaConsent()
                        }
                    }
                }

                ConsentState.ConsentSavedState -> {
                    // Accepting the profile conditions enables the matching consent through
                    // onClickProfileSheetAccept.
                    childFragmentManager.showProfileConditions { onClickProfileSheetAccept() }
                }

                is ConsentState.ConsentData -> {
                    val shownConsentsSheet = childFragmentManager.findFragmentByTag("privacy_sheet") as MbConsentsSheetDialog?

                    if (shownConsentsSheet == null) {
                        // The sheet is built once, from the first ConsentData's metadata and
                        // consents; later ConsentData states show that same instance again.
                        if (!::mbConsentsSheetDialog.isInitialized) {
                            mbConsentsSheetDialog = MbConsentsSheetDialog(state.policyMetadata, state.consents).apply {
                                setActions(createConsentsListener(this))
                                // Not cancelable, so the sheet closes only through its own
                                // actions.
                                isCancelable = false
                            }
                        }

                        mbConsentsSheetDialog.show(childFragmentManager, "privacy_sheet")
                    }
                }

                // A dismissed consent leads to the store review flow; a rejected one leads to the
                // in-app rating sheet.
                ConsentState.ConsentDismissedState -> requestReview()
                ConsentState.ConsentRejectedState -> onRatingDismissed()
                is ConsentState.ConsentFlowState -> (activity as MbMainActivity).openGuestSubscription(null, state.flowType)
            }
        }
    }

    /**
     * Accept and reject each open a terms or privacy page in the front container, allow the sheet
     * to show again and dismiss it. Customize blocks further showing and passes the chosen
     * consents to the view model without dismissing here.
     */
    private fun createConsentsListener(dialog: MbConsentsSheetDialog) = object : MbConsentsSheetDialog.ConsentsSheetActions {
        override fun onAccept() {
            replaceFragment(
                R.id.root_front_fragment,
                MbBradeVikFragment.newTermsInstance(
                    ScreenHierarchyMapper(CommonScreenNames.PERFIL_TERMINOS_Y_CONDICIONES)
                        .buildHierarchy()
                ),
                null
            )
            dialog.setCanShow(true)
            dialog.dismiss()
        }

        override fun onReject() {
            replaceFragment(
                R.id.root_front_fragment,
                MbBradeVikFragment.newPrivacyInstance(
                    ScreenHierarchyMapper(CommonScreenNames.PERFIL_POLITICA_PRIVACIDAD)
                        .buildHierarchy()
                ),
                null
            )
            dialog.setCanShow(true)
            dialog.dismiss()
        }

        override fun onCustomize(consents: List<ConsentBO>) {
            dialog.setCanShow(false)
            viewModel.onConsentsAccepted(consents)
        }
    }

    /** ---- Tabs index
     ****************************************************************************************************
     **/
    private fun computeTabIndices(navBar: List<TabBar>) {
        // Indices are reset to -1 first, so types absent from navBar keep -1. SEARCH and EXPLORE
        // share exploreTab; if both are present, the later one wins.
        myChannelTab = -1
        exploreTab = -1
        homeTab = -1
        scheduleTab = -1
        profileTab = -1
        leaguesTab = -1
        navBar.forEach {
            when (it.tabType) {
                // indexOf returns the first equal element, so two equal TabBar entries would both
                // report the first one's position.
                TabTypesBO.HOME -> { homeTab = navBar.indexOf(it) }
                TabTypesBO.SEARCH -> { exploreTab = navBar.indexOf(it) }
                TabTypesBO.EXPLORE -> { exploreTab = navBar.indexOf(it) }
                TabTypesBO.MYCHANNEL -> { myChannelTab = navBar.indexOf(it) }
                TabTypesBO.PROFILE -> { profileTab = navBar.indexOf(it) }
                TabTypesBO.SCHEDULES -> { scheduleTab = navBar.indexOf(it) }
                TabTypesBO.LEAGUES -> { leaguesTab = navBar.indexOf(it) }
            }
        }
    }

    /** -----  Rating
     *  Workflow que se encarga de lanzar el rating si se cumplen los requisitos
     ****************************************************************************************************
     **/
    private fun requestReview() {

        // Runs the review flow only when the start container is at its root.
        if (!isAtContainerRoot()) return

        val manager = ReviewManagerFactory.create(requireContext())
        val requestFlow = manager.requestReviewFlow()
        // The request is asynchronous. If the fragment is still attached, launchRating runs once
        // the review flow completes, whatever its outcome, and a failed request is only logged.
        requestFlow.addOnCompleteListener { request ->
            if (request.isSuccessful) {
                val reviewInfo = request.result
                // If the fragment has lost its activity by the time the request completes, the
                // flow is not launched and launchRating is not called.
                val hostActivity = activity ?: return@addOnCompleteListener
                manager.launchReviewFlow(hostActivity, reviewInfo)
                    .addOnCompleteListener {
                        // Called once the review flow ends, whatever the user did in it.
                        viewModel.launchRating()
                    }
            } else {
                ErrorLogger.instance.error("Error en el ratingBar")
            }
        }
    }

    /**
     * Uses the same root check as requestReview, then shows the in-app rating sheet and tells the
     * view model that rating was launched.
     */
    private fun onRatingDismissed() {
        if (!isAtContainerRoot()) return

        childFragmentManager.showRatingSheet()
        viewModel.launchRating()

    }

}
