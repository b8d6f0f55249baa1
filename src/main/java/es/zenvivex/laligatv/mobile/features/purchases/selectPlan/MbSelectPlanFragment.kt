/*
 * Shows the subscription plans to choose from and, depending on the plan chosen, opens the next
 * purchase screen in the same container. The product list comes in through the constructor or the
 * saved arguments and goes to MbSelectPlanViewModel when the view is created. That view model
 * sends back the grouped products for the list, a state for each selection and a banner signal for
 * the buttons. Each state is mapped to a follow-up fragment, while the activity-scoped
 * PurchaseViewModel keeps the selected product and id for those screens.
 */
package es.zenvivex.laligatv.mobile.features.purchases.selectPlan

import app.product.list.ProductsAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import app.consumable.OneShot
import app.binding.SelectPlanBinding
import es.zenvivex.laligatv.R
import es.zenvivex.laligatv.mobile.features.main.MbMainActivity
import es.zenvivex.laligatv.mobile.features.purchases.MbChoosePeriodSubscriptionFragment
import es.zenvivex.laligatv.mobile.features.purchases.MbProductEmptyErrorFragment
import es.zenvivex.laligatv.mobile.features.purchases.MbSelectCompetitionFragment
import es.zenvivex.laligatv.mobile.features.purchases.MbSelectTeamFragment
import es.zenvivex.laligatv.mobile.features.purchases.PurchaseNavState
import es.zenvivex.laligatv.mobile.features.purchases.PurchaseViewModel
import es.zenvivex.laligatv.mobile.features.purchases.sportsselector.MbSelectorSportsSubscriptionFragment
import es.zenvivex.laligatvott.localData.entities.Product
import app.model.Team2
import ag.BaseFragment
import app.subscriptions2.SubscriptionsPlan
import app.ui.addFragment

class MbSelectPlanFragment() : BaseFragment() {
    lateinit var binding: SelectPlanBinding
    /**
     * Empty until the constructor or the saved arguments fill it; onViewCreated hands whatever it
     * holds to the view model.
     */
    var productDetails:List<Product> = listOf()
    /**
     * Scoped to the activity, so every fragment of the same activity sees the same product,
     * selectedId and nav state.
     */
    private val sharedViewModel: PurchaseViewModel by activityViewModels()
    val viewModel: MbSelectPlanViewModel by viewModels()

    /**
     * The products are kept in the arguments too, so an instance that the system makes again
     * through the no-argument constructor gets them back in onViewCreated.
     */
    constructor(productDetails:List<Product>) : this() {
        this.productDetails = productDetails
        arguments = bundleOf("products" to ArrayList(productDetails))
    }

    /**
     * resetSelection runs before the shared product is stored, so the choose-period screen starts
     * with a cleared id and this product.
     */
    private fun openChoosePeriod(product: Product){
        resetSelection()
        sharedViewModel.selectedId = ""
        sharedViewModel.product = product
        addFragment(R.id.subscriptions_container, MbChoosePeriodSubscriptionFragment(product), "select_plan_fragment")
    }

    private fun observeEvents() {
        // A view made again (dark mode switched) is first handed the step that its restored screen
        // already shows.
        var shown = viewModel.state.value
        // LiveData hands its current value to a new observer at once, so the first delivery can be
        // the very object captured above.
        viewModel.state.observe(viewLifecycleOwner) { event ->
            val again = event === shown
            // Cleared after the first delivery, so only that one can be skipped and every later
            // state is handled.
            shown = null
            if (!again) handleEvent(event)
        }
    }

    private fun handleEvent(event: PlanState) {
        // Each plan state opens one follow-up screen in subscriptions_container. For example,
        // PlanWithClubs opens team selection with the clubs it carries.
        when (event) {
            is PlanState.ProductDetails -> {
                showCompetitionSelection(event.product)
                resetSelection()
            }
            is PlanState.ProductError -> {
                openChoosePeriod(event.product)
            }
            is PlanState.IdleState -> {
                showEmptyError()
            }
            is PlanState.PlanWithClubs -> {
                showTeamSelection(event.product, event.clubs)
            }
            is PlanState.ProductPayment-> {
                showSportSelection(event.product)
            }
        }
    }

    private fun setupClickListeners(){

        // Back and home both call the same two methods, so they differ only in which one
        // setBackHomeVisible shows.
        binding.btnBack.setOnClickListener { onBackClicked(it) }
        binding.backHome.setOnClickListener { onHomeClicked(it) }
    }

    private fun onBackClicked(view: View) {
        viewModel.onBackPressed()
        sharedViewModel.showCategoryLoading()
    }
    private fun onHomeClicked(view: View) {
        viewModel.onBackPressed()
        sharedViewModel.showCategoryLoading()
    }
    private fun observeUiState() {
        // This observer uses the fragment's view as lifecycle owner, so it follows this
        // fragment's view lifecycle.
        sharedViewModel.navStateLiveData.observe(viewLifecycleOwner) { event ->
            handleSharedEvent(event)
        }
        viewModel.groupedProducts.observe(this.viewLifecycleOwner, Observer(::renderProducts))
    }

    private fun handleSharedEvent(event: PurchaseNavState) {
        when(event) {
            is PurchaseNavState.ShowSeasonsNav -> {
                // Entering the seasons step clears the shared selection and shows the back button,
                // whatever the banner signal set before.
                sharedViewModel.clearAllAndSelection()
                showBackButton()
            }
            else -> {}
        }
    }

    private fun renderProducts(state: OneShot<*>) {
        // The plan is handed out only once; later deliveries yield null and are skipped.
        val subscriptionsPlan = state.take() as SubscriptionsPlan? ?: return
        // A tap only goes to the view model; the next screen is opened only from the states that
        // handleEvent receives.
        val adapter = ProductsAdapter(subscriptionsPlan, ::onProductSelected)
        binding.productsList.adapter = adapter
    }

    private fun onProductSelected(product: Product) {
        viewModel.selectProduct(product)
    }
    fun observeSignals() {
        viewModel.ctaState.observe(
            viewLifecycleOwner,
            { signal ->
                handleSignal(signal)
            }
        )
    }

    private fun handleSignal(signal: BannerState) {
        when (signal) {
            is BannerState.BannerVisible -> {
                setBackHomeVisible(signal.visible)
            }
        }
    }

    /**
     * Named for what it does here; the shared view model's showErrorNav is the whole reset.
     */
    private fun resetSelection() {
        sharedViewModel.showErrorNav()
    }

    private fun showEmptyError() {
        addFragment(R.id.subscriptions_container, MbProductEmptyErrorFragment(), "product_empty_fragment")
    }
    fun openMainNavigation() {
        // Does nothing when another activity hosts this fragment.
        if (requireActivity() is MbMainActivity) {
            val activity = requireActivity() as MbMainActivity
            activity.closeVideoPlayer()
        }
    }
    fun showTeamSelection(product: Product, teams: List<Team2>) {
        sharedViewModel.selectedId = ""
        resetSelection()
        addFragment(R.id.subscriptions_container, MbSelectTeamFragment(product,teams), "select_team_fragment")
    }
    fun showCompetitionSelection(product: Product) {
        sharedViewModel.selectedId = ""
        addFragment(R.id.subscriptions_container, MbSelectCompetitionFragment(product), "select_competition_fragment")
    }
    fun showSportSelection(product: Product) {
        resetSelection()
        sharedViewModel.setSelectedProduct(product.productId,product)
        addFragment(R.id.subscriptions_container, MbSelectorSportsSubscriptionFragment(product), "select_sport_subscription_fragment")
    }
    fun setBackHomeVisible(visible: Boolean) {
        // The two buttons always take opposite visibilities: one is shown and the other is GONE.
        binding.backHome.visibility = if (visible) View.VISIBLE else View.GONE
        binding.btnBack.visibility = if (!visible) View.VISIBLE else View.GONE
    }
    fun showBackButton(){
        binding.btnBack.visibility = View.VISIBLE
    }
    /**
     * binding is lateinit, so reading it before this runs throws
     * UninitializedPropertyAccessException.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SelectPlanBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        @Suppress("UNCHECKED_CAST")
        (arguments?.getSerializable("products") as List<Product>?)?.let { productDetails = it }
        // Runs on every view creation, so the view model gets the product list each time.
        viewModel.onProductDetailsLoaded(productDetails)
        openMainNavigation()

        // Listeners and observers come after the products are handed over, and they need
        // viewLifecycleOwner, which exists only once the view has been created.
        setupClickListeners()
        observeEvents()
        observeUiState()
        observeSignals()


    }
}
