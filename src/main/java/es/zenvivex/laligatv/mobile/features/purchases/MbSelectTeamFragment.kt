/*
 * Shows a team picker inside the purchase flow and hands the chosen team to the next step. Team
 * clicks and the confirm button go to MbSelectTeamViewModel, whose state LiveData drives the
 * outcome: a selected team is copied onto the activity-scoped PurchaseViewModel and the
 * period-choice fragment is added, while an empty state or the activity's category loading state
 * drops the back callback and removes this fragment. The shared PurchaseViewModel carries product,
 * team and team name between steps, so product must be set there before a selected-team state
 * arrives.
 */
package es.zenvivex.laligatv.mobile.features.purchases

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import app.binding.SelectTeamBinding
import app.model.Team2
import app.product.list.BaseSelectTeamFragment
import app.product.list.TeamsAdapter
import app.ui.addFragment
import es.zenvivex.laligatv.R
import es.zenvivex.laligatvott.localData.entities.Product

class MbSelectTeamFragment : BaseSelectTeamFragment {

    val viewModel: MbSelectTeamViewModel by viewModels()
    private val activityViewModel: PurchaseViewModel by activityViewModels()
    private lateinit var binding: SelectTeamBinding
    private var backPressedCallback: OnBackPressedCallback? = null
    private var teams: List<Team2> = listOf()
    private var product: Product? = null

    /**
     * With this constructor teams stay empty and product null, so setupTeamList goes straight to
     * viewModel.onBack.
     */
    constructor()

    constructor(product: Product, teams: List<Team2>) {
        this.product = product
        this.teams = teams
    }

    constructor(teams: List<Team2>) {
        this.teams = teams
    }

    private fun showPeriodSelection(product: Product) {
        activityViewModel.teamName = ""
        addFragment(
            R.id.subscriptions_container,
            MbChoosePeriodSubscriptionFragment(product),
            "select_plan_fragment"
        )
    }

    private fun resetActivityViewModel() {
        activityViewModel.showLoadingNav()
    }

    private fun observeViewModels() {
        viewModel.state.observe(viewLifecycleOwner) { state ->
            handleViewModelEvent(state)
        }

        activityViewModel.categoryStateLiveData.observe(viewLifecycleOwner) { state ->
            handleActivityEvent(state)
        }
    }

    private fun handleViewModelEvent(state: TeamPickerState?) {
        when (state) {
            is TeamPickerState.EmptyTeamState -> {
                activityViewModel.clearSelection()
                removeBackCallback()
                removeFragment()
            }

            is TeamPickerState.TeamSelectedState -> {
                // product!! throws if neither this fragment's constructor nor other code has set
                // product on the shared view model.
                activityViewModel.team = state.team
                showPeriodSelection(activityViewModel.product!!)
            }

            // Cleared once handled (clearState on pause).
            null -> Unit
        }
    }

    private fun handleActivityEvent(state: CategoryState?) {
        when (state) {
            is CategoryState.CategoryLoadingState -> {
                removeBackCallback()
                removeFragment()
            }

            else -> {}
        }
    }

    fun setupTeamList() {
        // No list is built for an empty team list; this takes the same exit as the back button.
        if (teams.isEmpty()) {
            viewModel.onBack()
        } else {
            // 1. Seleccionamos el primer equipo de la lista
            val firstTeam = teams.first()
            // Preselecting the first team means confirming without a tap uses it; for teams [A,
            // B], the selection starts at A, and tapping position 1 selects B and sets the team
            // name from B's shortname.
            viewModel.selectTeam(firstTeam)

            // 2. Configuramos el adaptador
            val teamsAdapter = TeamsAdapter(teams) { position ->
                val team = teams[position]
                viewModel.selectTeam(team)          // Actualiza la selección en el ViewModel
                activityViewModel.setTeamFromName(team.shortname)
            }

            binding.rvTeams.adapter = teamsAdapter
        }
    }

    private fun registerBackCallback() {
        backPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // While the shared view model is loading, the callback stays enabled, so a back
                // press is consumed and does nothing.
                if (!activityViewModel.loading) {
                    removeBackCallback()
                    viewModel.onBack()
                }
            }
        }
        // Tied to the view lifecycle, so it is dropped when this view is destroyed; every exit path
        // also calls removeBackCallback first.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback!!)
    }

    private fun setupClickListeners() {
        binding.btnSubscribe.setOnClickListener {
            viewModel.onTeamConfirmed()
        }

        binding.btnBack.setOnClickListener {
            removeBackCallback()
            viewModel.onBack()
        }
    }

    private fun removeBackCallback() {
        backPressedCallback?.remove()
    }

    private fun removeFragment() {
        // Both exit paths can reach this, so the checks skip the removal when this fragment is not
        // attached, hidden or already being removed.
        if (parentFragmentManager.findFragmentById(this.id) != null && isAdded && !isHidden && !isRemoving) {
            parentFragmentManager.beginTransaction().remove(this).commit()
        }
    }

    private fun sendScreenTelemetry() {
        val purchaseAnalytics = activityViewModel.buildPurchaseParams()
        viewModel.sendTelemetry(purchaseAnalytics)
    }

    // --- Lifecycle ---

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SelectTeamBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // LiveData hands its latest value to a new observer, so clearing here stops a recreated
        // view from replaying a selected-team state and adding the period fragment again.
        viewModel.clearState()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs before the team list is set up, so the shared product is in place before any team
        // selection is handled.
        product?.let { activityViewModel.product = it }

        setupTeamList()
        setupClickListeners()
        // Registration uses viewLifecycleOwner, which exists only after onCreateView, so this
        // cannot move earlier in the lifecycle.
        registerBackCallback()
        observeViewModels()

        resetActivityViewModel()
        sendScreenTelemetry()
    }
}
