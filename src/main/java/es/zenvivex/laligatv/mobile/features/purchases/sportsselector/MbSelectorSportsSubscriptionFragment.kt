package es.zenvivex.laligatv.mobile.features.purchases.sportsselector

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import app.binding.SelectorDeportesSubscriptionsBinding
import app.model.LastItemSubscription
import app.ui.addFragment
import es.zenvivex.laligatv.R
import es.zenvivex.laligatv.mobile.features.purchases.MbChoosePeriodSubscriptionFragment
import es.zenvivex.laligatv.mobile.features.purchases.PurchaseViewModel
import es.zenvivex.laligatv.mobile.features.sheet.MbRecommendedSubscriptionSheetDialog
import es.zenvivex.laligatvott.localData.entities.GroupProduct
import es.zenvivex.laligatvott.localData.entities.Product
import ag.BaseFragment
import ui.sports.SportsAdapter

/**
 * Sports selector step of the purchase flow. It lists group products, hands selection to the
 * ViewModel and stacks the period chooser into subscriptions_container.
 */
class MbSelectorSportsSubscriptionFragment(private val product: Product) : BaseFragment() {

    lateinit var binding: SelectorDeportesSubscriptionsBinding
    private var onBackPressedCallback: OnBackPressedCallback? = null

    private val viewModel: MbSelectorSportsSubscriptionViewModel by viewModels()
    private val sharedViewModel: PurchaseViewModel by activityViewModels()


    /**
     * Used for a confirmed product. Unlike showChoosePeriod, it also resets the selected id and
     * turns the shared button on before opening the period chooser.
     */
    private fun selectProduct(product: Product) {
        clearSelection()
        sharedViewModel.setSelectedProduct(product.productId, product)
        sharedViewModel.selectedId = ""  // borrar ID seleccionado
        sharedViewModel.enableButton = true
        addFragment(
            R.id.subscriptions_container,
            MbChoosePeriodSubscriptionFragment(product),
            "select_subscription_fragment",
        )
    }

    private fun clearSharedState() {
        sharedViewModel.showLoadingNav()
    }

// =========================================================================================
// SECTION: Observe Events (ViewModel → UI)
// =========================================================================================

    private fun observeEvents() {
        // viewState carries the SportsSelectorState navigation states, not render models.
        viewModel.viewState.observe(viewLifecycleOwner) { state -> handleEvent(state) }
    }

/**
 * Handles the UI actions emitted by the ViewModel.
 */
    private fun handleEvent(event: SportsSelectorState) {
        when (event) {
            SportsSelectorState.Idle -> {
                // Order matters: the shared selection is cleared and the back callback dropped
                // before the fragment goes away.
                sharedViewModel.clearAllAndSelection()
                removeBackCallback()
                removeFragment()
            }

            SportsSelectorState.Dismissed -> showRecommendedSheet()
            is SportsSelectorState.ProductSelected -> showChoosePeriod(event.product)
            is SportsSelectorState.ProductConfirmed -> selectProduct(event.product)
        }
    }

    private fun showProducts(products: List<GroupProduct>) {
        // A new adapter is built on each GroupsLoaded, so the list is replaced as a whole.
        val adapter = SportsAdapter(sports = products, sportSelected = { onProductSelected(it) })
        binding.sportsSubscriptions.adapter = adapter
    }

    private fun onProductSelected(product: GroupProduct) {
        viewModel.toggleProductSelection(product)
    }

// =========================================================================================
// SECTION: Setup Back Navigation (OnBackPressedCallback)
// =========================================================================================

/**
 * Registers a system back press handler.
 */
    private fun registerBackCallback() {
        // The callback is enabled from creation, so back presses are intercepted as soon as it is
        // added.
        onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val isLoading = sharedViewModel.loading
                // While the shared flow is loading, back is swallowed and the callback stays
                // registered for later presses.
                if (isLoading) return
                // Removed before delegating, so a repeat back press reaches the next handler
                // instead of calling onBackPressed twice.
                removeBackCallback()
                viewModel.onBackPressed()
            }
        }
        // Tied to the view lifecycle, so it is dropped when this view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, onBackPressedCallback!!)
    }

// =========================================================================================
// SECTION: Click Listeners (User Actions → ViewModel)
// =========================================================================================

// Connects all UI click events to the corresponding ViewModel methods.
    private fun setupClickListeners() {
        binding.btnBuySubscription.setOnClickListener { onPrimaryButtonClick(it) }
        binding.lastItem.interestedButton.setOnClickListener { onSecondaryButtonClick(it) }
        binding.btnBack.setOnClickListener { onBackButtonClick(it) }
    }

/**
 * Handles the primary button click.
 * Notifies the ViewModel to process the main action.
 */
    private fun onPrimaryButtonClick(view: View) {
        viewModel.onContinuePressed()
    }

// Handles the secondary button click.
    private fun onSecondaryButtonClick(view: View) {
        clearSelection()
        viewModel.recommendedPlanPressed()
    }

// Handles the back button click.
// Removes back callback first, then delegates to ViewModel.
    private fun onBackButtonClick(view: View) {
        // Same order as the system back path: the callback goes first so it cannot fire for this
        // navigation.
        removeBackCallback()
        viewModel.onBackPressed()
    }

// =========================================================================================
// SECTION: Observe UI State (ViewModel → UI)
// =========================================================================================

/**
 * Subscribes to the ViewModel's UI state via LiveData.
 */
    private fun observeUiState() {
        // events carries SportsSelectorUiModel render updates.
        viewModel.events.observe(viewLifecycleOwner) { uiModel ->
            handleUiState(uiModel)
        }
    }

/**
 * Renders the UI based on the current UI state.
 */
    private fun handleUiState(uiModel: SportsSelectorUiModel) {
        when (uiModel) {
            is SportsSelectorUiModel.GroupsLoaded -> showProducts(uiModel.products)
            is SportsSelectorUiModel.TextsLoaded -> showTexts(uiModel.texts)
            is SportsSelectorUiModel.EnabledChanged -> setButtonEnabled(uiModel.enable)
        }
    }

/**
 * Populates the last item card with the given texts.
 */
    private fun showTexts(texts: LastItemSubscription) {
        binding.lastItem.sportsText.text = texts.title
        binding.lastItem.economicText.text = texts.description
    }

// =========================================================================================
// SECTION: Utility Functions
// =========================================================================================

// Removes the back press callback.
    private fun removeBackCallback() {
        onBackPressedCallback?.remove()
    }

// Removes this fragment from its fragment manager if it is currently attached and visible.
// Called on the Idle event.
    private fun removeFragment() {
        // Removal happens only if some fragment sits at this fragment's container id and this one
        // is visible; otherwise Idle leaves the fragment manager untouched.
        val isFragmentVisible = parentFragmentManager.findFragmentById(id) != null && isVisible
        if (isFragmentVisible) {
            parentFragmentManager.beginTransaction().remove(this).commit()
        }
    }

/**
 * Updates the primary button alpha for the enabled/disabled state.
 */
    private fun setButtonEnabled(enable: Boolean) {
        // Only the alpha changes. The click listener stays attached, so taps still reach
        // onContinuePressed.
        if (enable) {
            binding.btnBuySubscription.alpha = 1f
        } else {
            binding.btnBuySubscription.alpha = 0.5f
        }
    }

/**
 * Shows the recommended subscription dialog.
 */
    private fun showRecommendedSheet() {
        clearSharedState()
        val sheet = MbRecommendedSubscriptionSheetDialog(
            currentProductId = product.productId,
            onConfirm = { onRecommendedConfirm() },
            onCancel = { onRecommendedCancel() },
        )
        // The sheet cannot be dismissed by back or outside touch, so it ends only through
        // onConfirm or onCancel.
        sheet.isCancelable = false
        sheet.show(parentFragmentManager, "")
    }

/**
 * Invoked when the recommended subscriptions sheet is confirmed.
 */
    private fun onRecommendedConfirm() {
        viewModel.recommendedPlanPressed()
    }

/**
 * Invoked when the recommended subscriptions sheet is cancelled; does nothing.
 */
    private fun onRecommendedCancel() {
    }

    private fun clearSelection() {
        sharedViewModel.showErrorNav()
    }

    /**
     * Leaves the selected id and the shared button state as they are.
     */
    fun showChoosePeriod(product: Product) {
        clearSelection()
        sharedViewModel.setSelectedProduct(product.productId, product)
        val fragment = MbChoosePeriodSubscriptionFragment(product)
        addFragment(
            R.id.subscriptions_container,
            fragment,
            "select_subscription_fragment",
        )
    }

// =========================================================================================
// SECTION: Lifecycle
// =========================================================================================

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = SelectorDeportesSubscriptionsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The product is sent before the observers attach. LiveData hands the latest value to a
        // new observer, so a value set here is still rendered.
        viewModel.onProductSelected(product, sharedViewModel.buildPurchaseParams())

        registerBackCallback()
        setupClickListeners()
        clearSharedState()
        observeEvents()
        observeUiState()
    }
}
