/*
 * Lists the season and sport pairs for one product, lets the user toggle them, and opens the next
 * purchase screen. The product comes in through the secondary constructor. onViewCreated passes it
 * to this screen's own view model and to the activity-scoped PurchaseViewModel, then sets up
 * observers, click listeners and the back callback. Events from the local view model choose which
 * child screen to add, which sheet to show, or when to close. The shared view model holds the
 * selected product, season and id for the screens added after this one.
 */
package es.zenvivex.laligatv.mobile.features.purchases

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import app.binding.SelectCompetitionsBinding
import app.model.LastItemSubscription
import app.model.Season2
import app.model.Sport2
import app.model.Team2
import app.product.list.BaseSelectCompetitionFragment
import app.product.list.CompetitionAdapter
import app.ui.addFragment
import app.ui2.hasDescription
import es.zenvivex.laligatv.R
import es.zenvivex.laligatv.mobile.features.sheet.MbRecommendedSubscriptionSheetDialog
import es.zenvivex.laligatvott.localData.entities.Product

class MbSelectCompetitionFragment @JvmOverloads constructor() : BaseSelectCompetitionFragment() {
    /**
     * The no-argument constructor leaves product unset. showSeasons, showTeamSelection,
     * updateTexts and showRecommendedSheet all read it directly, so they need a fragment built
     * through this constructor.
     */
    @JvmOverloads
    constructor(product: Product) : this() {
        this.product = product

    }
    lateinit var product: Product

    lateinit var binding: SelectCompetitionsBinding
    private val viewModel: MbSelectCompetitionViewModel by viewModels()

    private val sharedViewModel: PurchaseViewModel by activityViewModels()

    private var backPressedCallback: OnBackPressedCallback? = null

    /**
     * Calls showErrorNav on the shared view model. It runs before each child screen is added and
     * when the interested button is pressed.
     */
    private fun clearSharedSelection() {
        sharedViewModel.showErrorNav()
    }

    /**
     * Calls showLoadingNav on the shared view model. It runs each time a season list is shown and
     * before the recommended sheet opens.
     */
    private fun clearSharedProduct() {
        sharedViewModel.showLoadingNav()
    }


    private fun registerBackCallback() {
        backPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // While the shared model reports loading, the press is ignored and the callback
                // stays registered, so a later press is handled here again.
                if (sharedViewModel.loading) {
                    return
                }
                // The callback is removed before delegating, so a second press goes to the next
                // handler in the dispatcher and does not call backPressed again.
                disableBackCallback()
                viewModel.backPressed()
            }
        }
        // Tied to the view lifecycle, so it is dropped when this view is destroyed; every close path
        // also calls disableBackCallback first.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback!!)
    }

    private fun setupClickListeners() {
        binding.subscribeButton.setOnClickListener { viewModel.clickSubscribe() }
        // This does the same as the system back callback, but it skips the loading check.
        binding.backButton.setOnClickListener {
            disableBackCallback()
            viewModel.backPressed()
        }
        binding.lastItem.interestedButton.setOnClickListener {
            clearSharedSelection()
            viewModel.recommendedPlanPressed()
        }
    }

    private fun observeViewModel() {
        // Each new list rebuilds the adapter and makes the subscribe button clickable again.
        // onViewCreated turned clicks off until the first list arrives.
        viewModel.competitions.observe(viewLifecycleOwner) { seasons ->
            showSeasons(seasons)
            binding.subscribeButton.isClickable = true
        }

        viewModel.event.observe(viewLifecycleOwner) { event ->
            when (event) {
                is PurchaseEvent.TeamsSelectedEvent -> showTeamSelection(event.teams)
                is PurchaseEvent.SeasonSelectedEvent          -> {
                    // The season is stored before showPlanPeriod runs. The !! on product relies on
                    // setSelectedProduct having been called earlier, as in onViewCreated.
                    sharedViewModel.season = event.season
                    showPlanPeriod(sharedViewModel.product!!)
                }

                is PurchaseEvent.LoadingEvent                 -> {
                    sharedViewModel.clearAll()
                    disableBackCallback()
                    closeFragment()
                }

                is PurchaseEvent.CompetitionSelectedEvent     -> applySeasonSport(event.season, event.sport)
                is PurchaseEvent.BackEvent                    -> showRecommendedSheet()
                is PurchaseEvent.ProductSelectedEvent -> showSubscriptionPeriod(event.product)
                // A null event value does nothing.
                null -> {}
            }
        }

        // The activity-scoped category state can also close this screen, separately from the local
        // events.
        sharedViewModel.categoryStateLiveData.observe(viewLifecycleOwner){event->
            if (event is CategoryState.CategoryLoadingState){
                disableBackCallback()
                closeFragment()
            }
        }
    }

    private fun observeCompetitionState() {
        viewModel.uiState.observe(viewLifecycleOwner) { state ->
            when (state) {
                is PurchaseUiState2.ButtonState -> setButtonEnabled(state.enable)
                is PurchaseUiState2.TextsState  -> updateTexts(state.texts)
            }
        }
    }

    /** Removes the back callback, if one was registered. */
    private fun disableBackCallback() {
        backPressedCallback?.remove()
    }

    /** Removes the fragment from its container only if it is still there and visible. */
    private fun closeFragment() {
        // The screen is removed only while it is still in the container and visible. If a second
        // close event arrives after removal, nothing is committed.
        if (parentFragmentManager.findFragmentById(id) != null && isVisible) {
            parentFragmentManager.beginTransaction().remove(this).commit()
        }
    }

    private fun setButtonEnabled(enable: Boolean) {
        if (enable) {
            // Only the alpha changes, to 1 or 0.5. The click listener still calls clickSubscribe
            // in both states.
            binding.subscribeButton.alpha = 1f
        } else {
            binding.subscribeButton.alpha = 0.5f
        }

    }


    fun showSubscriptionPeriod(product: Product) {
        clearSharedSelection()
        sharedViewModel.setSelectedProduct(product.productId, product)
        // selectedId is cleared to an empty string. This path also sets enableButton to true,
        // which showPlanPeriod does not do.
        sharedViewModel.selectedId = ""
        sharedViewModel.enableButton = true

        addFragment(
            R.id.subscriptions_container,
            MbChoosePeriodSubscriptionFragment(
                product
            ),
            "select_subscription_fragment"
        )
    }

    fun showPlanPeriod(product: Product) {
        clearSharedSelection()
        sharedViewModel.setSelectedProduct(product.productId, product)
        sharedViewModel.selectedId = ""
        // Adds the same child fragment as showSubscriptionPeriod, under a different tag and with
        // enableButton left unchanged.
        addFragment(
            R.id.subscriptions_container,
            MbChoosePeriodSubscriptionFragment(
                product
            ),
            "select_plan_fragment"
        )
    }

    private fun showTeamSelection(teams: List<Team2>) {
        // Uses this fragment's own product, not one carried by the event. Only the team list comes
        // from the event.
        sharedViewModel.setSelectedProduct(product.productId, product)
        sharedViewModel.selectedId = ""
        clearSharedSelection()
        addFragment(
            R.id.subscriptions_container,
            MbSelectTeamFragment(product, teams),
            "select_team_fragment"
        )
    }


    fun showSeasons(seasonList: List<Pair<Season2, Sport2>>) {
        clearSharedProduct()
        // The click callback maps the position back to the list the adapter was built from. For
        // example, position 2 toggles seasonList[2].
        val adapter =
            CompetitionAdapter(seasonList, product.hasDescription()) { position ->
                viewModel.toggleCompetition(seasonList[position])
            }

        binding.competitionsList.adapter = adapter
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SelectCompetitionsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // The pending event is cleared on pause, so an event already handled is not delivered
        // again when observers are attached to a new view.
        viewModel.clearEvent()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without a product, neither view model is given one, but observers and listeners are
        // still set up.
        if (this::product.isInitialized) {
            sharedViewModel.setSelectedProduct(product.productId, product)
            viewModel.selectProduct(product)
        }
        observeViewModel()
        setupClickListeners()
        registerBackCallback()
        observeCompetitionState()
        syncPurchaseState()
        // This runs after the observers are attached. Clicks stay off until the competitions
        // observer turns them back on.
        binding.subscribeButton.isClickable = false
    }

    /** Fills the last item texts; the item is shown only when the product has a description. */
    fun updateTexts(texts: LastItemSubscription) {
        // The layout is shown only when the product has a description, whatever texts arrive.
        binding.lastItemLayout.isVisible = product.hasDescription()

        binding.lastItem.sportsText.text = texts.title

        binding.lastItem.economicText.text = texts.description
    }

    /** Passes the competition and sport selection to the shared view model. */
    fun applySeasonSport(season: String, sport: String) {
        sharedViewModel.setCompetitionAndSport(season, sport)
    }

    /** Passes the shared purchase params to the competition view model. */
    fun syncPurchaseState() {
        // Runs once per view creation with the params the shared model builds at that moment.
        viewModel.sendTelemetry(sharedViewModel.buildPurchaseParams())
    }

    /** Shows the recommended subscription sheet. */
    fun showRecommendedSheet() {
        clearSharedProduct()

        // Confirming the sheet calls recommendedPlanPressed, the same call as the interested
        // button but without clearSharedSelection. The second callback does nothing. Because
        // isCancelable is false, the sheet cannot be dismissed by back or by touching outside it.
        MbRecommendedSubscriptionSheetDialog(
            product.productId,
            { viewModel.recommendedPlanPressed() },
            {}
        )
            .apply { isCancelable = false }
            .show(parentFragmentManager, "")
    }

}
