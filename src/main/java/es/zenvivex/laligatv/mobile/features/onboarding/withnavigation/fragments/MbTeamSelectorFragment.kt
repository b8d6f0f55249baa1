/*
 * Shows the onboarding grid of teams, grouped by season, where the user toggles favorite teams and
 * then continues. When the view is created, the fragment passes the guest flag to its view model
 * and then observes two streams: screenState decides where to navigate, and teamsState drives the
 * loaded, failure and idle UI. Once seasons load, it builds a three-column grid in which
 * placeholder rows span the full width, and it rebinds every item whenever favoriteTeamsReady
 * emits. A back callback registered on the idle state turns a system back press into a reset of
 * the view model, and it is removed when moving to the subscription screen.
 */
package es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.SeasonTeamAdapter
import app.binding.TeamSelectorFragmentBinding
import app.extensions2.showToast
import app.model.Season2
import app.model.Team2
import app.onboarding.nav.HiltTeamSelectorFragmentBase
import app.onboarding.nav.TeamSelectorDirections
import app.ui.navigateSafely
import com.zenvivex.laligatv.telemetry.AnalyticsHierarchy
import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames
import es.zenvivex.laligatv.mobile.features.guestMode.MbGuestSubscriptionsParentViewModel
import es.zenvivex.laligatv.mobile.features.main.tabs.profile.MbSharedRecommendedContentViewModel
import analytics.ScreenHierarchyMapper

class MbTeamSelectorFragment : HiltTeamSelectorFragmentBase() {

    /**
     * Assigned in onCreateView, so touching it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: TeamSelectorFragmentBinding
    private val viewModel: MbTeamSelectorViewModel by viewModels()
    /**
     * These two are activity-scoped, so their state is shared with other fragments of the same
     * activity, unlike viewModel, which is scoped to this fragment.
     */
    private val guestViewModel: MbGuestSubscriptionsParentViewModel by activityViewModels()
    private val navigationViewModel: MbSharedRecommendedContentViewModel by activityViewModels()

    /**
     * Null until the first SeasonsIdle arrives, and kept so the handler can be removed before it
     * is replaced or when leaving this screen.
     */
    private var onBackPressedCallback: OnBackPressedCallback? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = TeamSelectorFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Runs every time the fragment returns to the foreground, not only after the view is first
        // created.
        viewModel.resume()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbarTeamSelector.appBar.isVisible = true
        viewModel.retry()
        setupGuestSubscriptionListening()
        setClickListeners()
        observeNavigation()
        observeState()
    }

    private fun setupGuestSubscriptionListening() {
        val isGuestSubscription = guestViewModel.isAccepted()
        // The guest flag is read once per view creation, so later changes in guestViewModel are
        // not passed on.
        viewModel.setGuestFlow(isGuestSubscription)
    }

    // Navigation code
    private fun observeNavigation() {
        viewModel.screenState.observe(viewLifecycleOwner) { step ->
            handleNavigation(step)
        }
    }

    private fun handleNavigation(step: OnboardingStep) {
        // For Intro, if the callback from registerBackCallback is still registered, this dispatch
        // reaches it first: it removes itself and calls postInitialState again. Otherwise the
        // activity's default back handling runs.
        when (step) {
            is OnboardingStep.Intro -> requireActivity().onBackPressedDispatcher.onBackPressed()
            is OnboardingStep.SportsPick -> findNavController().popBackStack()
            is OnboardingStep.SeasonsPick -> navigateToSubscription()
            is OnboardingStep.Finish -> openNextScreen()
        }
    }

    // Handled states
    private fun observeState() {
        viewModel.teamsState.observe(viewLifecycleOwner) { state ->
            handleUiState(state)
        }
    }

    private fun handleUiState(state: SeasonsState) {
        when (state) {
            is SeasonsState.SeasonsLoaded -> {
                binding.teamSelectorContent.loadingView.loadingView.isVisible = false
                binding.teamSelectorContent.teams.isVisible = true
                populateTeams(state.seasons)
            }
            is SeasonsState.SeasonsFailure -> activity?.showToast(getString(state.message))
            // Each idle emission replaces the previous callback instead of stacking another one.
            SeasonsState.SeasonsIdle -> registerBackCallback()
        }
    }

    private fun openNextScreen() {
        navigationViewModel.showFirstOption()
    }

    // Functionality
    private fun populateTeams(seasons: List<Season2>?) {
        // A null list leaves the grid empty. With no activity attached, no adapter is built.
        seasons?.let {
            activity?.runOnUiThread {
                createTeamAdapter(it)
            }
        }
    }

    /**
     * Each SeasonsLoaded emission builds a fresh layout manager and adapter, and attaches a
     * further favoriteTeamsReady observer bound to that adapter.
     */
    private fun createTeamAdapter(seasons: List<Season2>) {
        val recyclerView = binding.teamSelectorContent.teams
        recyclerView.setHasFixedSize(true)
        val gridLayoutManager = createLayoutManager(recyclerView)
        val teamsAdp = createAdapter(seasons)
        managePlaceholderSpan(gridLayoutManager, teamsAdp)
        setupFavoriteTeams(teamsAdp)
    }

    private fun setupFavoriteTeams(teamsAdp: SeasonTeamAdapter) {
        viewModel.favoriteTeamsReady.observe(viewLifecycleOwner) { isReady ->
            refreshAdapter(teamsAdp, isReady)
        }
    }

    private fun createLayoutManager(recyclerView: RecyclerView): GridLayoutManager {
        // Three columns, so ordinary team cells sit three to a row.
        val gridLayoutManager = GridLayoutManager(activity, 3)
        recyclerView.layoutManager = gridLayoutManager
        return gridLayoutManager
    }

    private fun createAdapter(seasons: List<Season2>): SeasonTeamAdapter {
        val teamsAdp = SeasonTeamAdapter(
            seasons,
            ::favTeamManagement
        )
        binding.teamSelectorContent.teams.adapter = teamsAdp
        return teamsAdp
    }

    private fun managePlaceholderSpan(
        gridLayoutManager: GridLayoutManager,
        teamsAdp: SeasonTeamAdapter
    ) {
        val placeholderLookup = createPlaceholderSpan(gridLayoutManager, teamsAdp)
        gridLayoutManager.spanSizeLookup = placeholderLookup
    }

    // Placeholder items take the whole row
    private fun createPlaceholderSpan(
        gridLayoutManager: GridLayoutManager,
        teamsAdp: SeasonTeamAdapter
    ): GridLayoutManager.SpanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
        // Example: a placeholder position returns spanCount 3 and fills its own row, while each
        // team returns 1, so three teams share a row.
        override fun getSpanSize(position: Int): Int {
            return when (teamsAdp.isPlaceholder(position)) {
                true -> gridLayoutManager.spanCount
                else -> 1
            }
        }
    }

    private fun setClickListeners() {
        with(binding) {
            toolbarTeamSelector.toolbarBack.setOnClickListener {
                // The toolbar arrow resets the view model instead of popping directly; the actual
                // navigation then comes from screenState.
                handleContinueNav()
            }

            teamSelectorContent.continueButton.root.setOnClickListener {
                goToEpg()
            }
        }
    }

    private fun handleContinueNav() = viewModel.postInitialState()

    private fun goToEpg() = viewModel.continueClick()

    private fun favTeamManagement(selectedTeam: Team2) {
        viewModel.toggleTeamSelection(selectedTeam)
    }

    private fun refreshAdapter(teamsAdapter: SeasonTeamAdapter, isReady: Boolean) {

        // Rebinds every position (for 20 items, 0 through 19) so each cell redraws with the view
        // model's current favorites.
        teamsAdapter.notifyItemRangeChanged(0, teamsAdapter.itemCount)
    }

    private fun navigateToSubscription() {
        val action = TeamSelectorDirections.actionToSubscription()
        findNavController().navigateSafely(action)
        // Removed after navigating, so back presses are no longer turned into postInitialState by
        // this screen.
        onBackPressedCallback?.remove()
    }

    override val title: String get() = analyticsHierarchy.screenName

    /**
     * The getter builds a new hierarchy on each access, and title reads its screen name through
     * it.
     */
    override val analyticsHierarchy: AnalyticsHierarchy get() {
        val mapper = ScreenHierarchyMapper(
            CommonScreenNames.REGISTRO_EQUIPOS_FAVORITOS
        )
        return mapper.buildHierarchy()
    }

    private fun registerBackCallback() {
        onBackPressedCallback?.remove()
        // Enabled from creation, so it intercepts back presses as soon as it is added.
        onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // It removes itself before resetting, so the next back press gets default handling
                // unless a later idle state registers a new callback.
                onBackPressedCallback?.remove()
                viewModel.postInitialState()
            }
        }
        // The callback is tied to the view lifecycle, so it stays registered until it is
        // removed in handleOnBackPressed or navigateToSubscription, or the view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, onBackPressedCallback!!)
    }
}
