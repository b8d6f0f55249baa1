/*
 * Shows an onboarding screen where the user toggles favourite sports in a wrapping grid, then
 * moves on according to states from the view model. onViewCreated starts the load, copies the
 * guest flag into the view model, wires the skip and continue buttons and subscribes to two
 * streams. screenState drives navigation, and event drives the UI: a failure snackbar, the loaded
 * list, or the idle state that installs a back-press override. Guest and recommended-content state
 * come from activity-scoped view models shared with other screens. The back callback is removed
 * when the view is destroyed.
 */
package es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.adapter.SportAdapter
import app.binding.FragmentSelectSportsBinding
import app.model.Sport2
import app.onboarding.nav.HiltSportsFragmentBase
import app.onboarding.nav.SelectSportsDirections
import app.ui.navigateSafely
import app.util3.showSnackbar
import analytics.ScreenHierarchyMapper
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.zenvivex.laligatv.telemetry.AnalyticsHierarchy
import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames
import es.zenvivex.laligatv.mobile.features.guestMode.MbGuestSubscriptionsParentViewModel
import es.zenvivex.laligatv.mobile.features.main.tabs.profile.MbRecommendedContentFragment
import es.zenvivex.laligatv.mobile.features.main.tabs.profile.MbSharedRecommendedContentViewModel

class MbSelectSportsFragment : HiltSportsFragmentBase() {

    private lateinit var binding: FragmentSelectSportsBinding
    private val viewModel: MbSelectSportsViewModel by viewModels()
    private val guestSubscriptionsViewModel: MbGuestSubscriptionsParentViewModel by activityViewModels()
    private val parentViewModel: MbSharedRecommendedContentViewModel by activityViewModels()

    private lateinit var onBackPressedCallback: OnBackPressedCallback

    override val title: String get() = analyticsHierarchy.screenName

    /**
     * A custom getter, so each read builds a fresh hierarchy; title reads its screen name the same
     * way.
     */
    override val analyticsHierarchy: AnalyticsHierarchy get() =
        ScreenHierarchyMapper(CommonScreenNames.REGISTRO_DEPORTES_FAVORITOS).buildHierarchy()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSelectSportsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewModel.clearState()
        // The callback is only assigned once SportsIdle arrives, so without this check a view
        // destroyed earlier would throw on the uninitialized lateinit.
        if (::onBackPressedCallback.isInitialized) {
            onBackPressedCallback.remove()
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.header.skipLayout.visibility = View.VISIBLE
        viewModel.loadData()

        // Runs before the click listeners are set, so the continue and skip handlers always see
        // the guest flag.
        syncGuestState()
        setupClickListeners()
        observeNavigationEvents()
        observeUiEvents()
    }

    // --- Navigation ---

    private fun navigateToSubscription() {
        findNavController().navigateSafely(SelectSportsDirections.actionToSubscription())
    }

    private fun navigateToTeamSelector() {
        findNavController().navigateSafely(SelectSportsDirections.actionToTeamSelector())
    }

    /**
     * Required goes through the activity's back dispatcher, so if the idle callback is still
     * registered it runs showNextStep instead of a plain pop.
     */
    private fun handleNavigationEvent(event: ScreenState) {
        when (event) {
            is ScreenState.Proceed -> navigateToSubscription()
            is ScreenState.Purchased -> navigateToTeamSelector()
            is ScreenState.Required -> requireActivity().onBackPressedDispatcher.onBackPressed()
            is ScreenState.Cancelled -> {
                // requireParentFragment throws IllegalStateException when this fragment has no
                // parent fragment, so the check assumes it is always nested.
                if (requireParentFragment() is MbRecommendedContentFragment) parentViewModel.showSecondOption()
            }
        }
    }

    private fun observeNavigationEvents() {
        // Null values are ignored, so clearing the state does not trigger navigation.
        viewModel.screenState.observe(viewLifecycleOwner) { it?.let(::handleNavigationEvent) }
    }

    // --- UI / state observation ---

    private fun observeUiEvents() {
        viewModel.event.observe(viewLifecycleOwner) { it?.let(::handleUiEvent) }
    }

    private fun handleUiEvent(state: SportsState) {
        when (state) {
            is SportsState.SportsFailure -> {
                // The snackbar is anchored to the activity's content root; state.message is a
                // string resource id.
                val anchorView = requireActivity().findViewById<View>(android.R.id.content)
                anchorView.showSnackbar(getString(state.message))
            }
            is SportsState.SportsLoaded -> setupSportsList(state.sports)
            SportsState.SportsIdle -> setupBackPressCallback()
        }
    }

    private fun setupSportsList(sports: List<Sport2>) {
        binding.content.rvCountries.apply {
            setHasFixedSize(true)
            layoutManager = FlexboxLayoutManager(activity?.applicationContext).apply {
                flexDirection = FlexDirection.ROW
                justifyContent = JustifyContent.FLEX_START
            }
        }

        // With an empty list only the empty view is shown; the recycler's visibility is left as it
        // was.
        if (sports.isNotEmpty()) {
            binding.content.emptyState.emptyView.visibility = View.GONE
            binding.content.rvCountries.visibility = View.VISIBLE
        } else {
            binding.content.emptyState.emptyView.visibility = View.VISIBLE
        }

        // Toggles the flag on the shared Sport2 object in place, then hands the whole list to the
        // view model and redraws every row; the adapter is non-null here because it is assigned
        // before any click can occur.
        val adapter = SportAdapter(sports) { clicked ->
            clicked.selected = !clicked.selected
            viewModel.loadStoredSelection(sports)
            binding.content.rvCountries.adapter!!.notifyDataSetChanged()
        }

        binding.content.rvCountries.adapter = adapter
        // A later change to the view model's sports refreshes all visible rows without replacing
        // the adapter's list.
        viewModel.sports.observe(viewLifecycleOwner) { adapter.notifyItemRangeChanged(0, adapter.itemCount) }
        binding.loadingView.visibility = View.GONE
    }

    // --- Interaction callbacks ---

    private fun setupBackPressCallback() {
        // The callback removes itself before calling showNextStep, so the first back press
        // advances the flow and a second one gets normal back handling.
        onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                onBackPressedCallback.remove()
                viewModel.showNextStep()
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(onBackPressedCallback)
    }

    private fun setupClickListeners() {
        binding.run {
            header.skipButton.run { setOnClickListener { viewModel.showNextStep() } }
            content.continueButton.root.run { setOnClickListener { viewModel.onContinueClick() } }
        }
    }

    private fun syncGuestState() {
        // A one-time copy made on each view creation; later changes in the guest view model are
        // not picked up until the view is recreated.
        viewModel.guestFlow = guestSubscriptionsViewModel.isAccepted()
    }
}
