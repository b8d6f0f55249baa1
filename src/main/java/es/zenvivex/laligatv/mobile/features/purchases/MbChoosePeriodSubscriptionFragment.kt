/*
 * Shows the subscription periods of one product as a list and passes the user's choice to a screen
 * ViewModel and to a ViewModel shared with the activity. onViewCreated first recovers the product
 * if needed and seeds the screen ViewModel with it and the shared state. It then wires back
 * handling, the two LiveData observers and the buttons. The screen ViewModel's uiState fills the
 * list, dims the continue button and sets the subscription name. Its action stream starts a
 * purchase, opens the resume screen or moves to the teams navigation.
 */
package es.zenvivex.laligatv.mobile.features.purchases

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import app.binding.ChooseSubscriptionPeriodBinding
import app.product.list.BaseChoosePeriodSubscriptionFragment
import app.product.list.ProductAdapter
import app.ui.addFragment
import es.zenvivex.laligatv.R
import es.zenvivex.laligatv.mobile.features.purchases.resumesubscription.MbResumeSubscriptionFragment
import es.zenvivex.laligatvott.localData.entities.Product
import es.zenvivex.laligatvott.localData.entities.ProductRatePlanCharges
import com.android.billingclient.api.ProductDetails

class MbChoosePeriodSubscriptionFragment() : BaseChoosePeriodSubscriptionFragment() {

    //custom back handling for this screen
    lateinit var onBackPressedCallback                          : OnBackPressedCallback

    //ViewModel específico de esta pantalla
    lateinit var product                                        : Product
    /**
     * Scoped to this fragment, unlike sharedViewModel, which lives as long as the activity.
     */
    val viewModel : MbChoosePeriodSubscriptionViewModel by viewModels()

    //ViewModel compartido con la actividad
    private val sharedViewModel: PurchaseViewModel by activityViewModels()
    /**
     * Assigned in onCreateView, so any use before that throws.
     */
    lateinit var binding           : ChooseSubscriptionPeriodBinding

    /**
     * Only this constructor sets product. It is kept in the arguments too, so an instance that the
     * system makes again through the no-argument constructor gets it back in onViewCreated.
     */
    constructor(product: Product) : this() {
        this.product = product
        arguments = bundleOf("product" to product)
    }

    //Gestiona las acciones emitidas por el ViewModel
    private fun handleEvent(event: PurchaseAction) {
        // On start, this screen drops its back callback so a second back cannot start another
        // purchase, then removes itself.
        when (event) {
            PurchaseAction.PurchaseActionStart -> {
                // This flag is passed back into viewModel.setProduct in onViewCreated, so a
                // recreated screen starts with it off.
                sharedViewModel.enableButton = false
                removeBackCallback()
                removeResumeFragment()
            }
            is PurchaseAction.PurchaseActionResume -> openResumeSubscription()
            PurchaseAction.PurchaseActionComplete -> sharedViewModel.showTeamsNav()
        }
    }

    /*CALLBACKS
    ====================================================================================*/
    private fun onSubscriptionSelected(product: Product, subscription: ProductDetails) {
        // Both ViewModels get the chosen details, and the shared one also gets them paired with
        // the product.
        viewModel.setProductDetails(subscription)
        sharedViewModel.subscription = subscription
        sharedViewModel.setSubscriptionAndProduct(subscription,product)
    }

    private fun onChargesSelected(charges: ProductRatePlanCharges?){
        // A null from the adapter is stored as is and replaces any earlier charges.
        sharedViewModel.productRatePlanCharges = charges
    }

    /*
    Logica reactiva
    ====================================================================================*/
    private fun clearSelection() {
        // Only asks the shared ViewModel for the loading navigation; the adapter and list are left
        // as they are.
        sharedViewModel.showLoadingNav()
    }

    private fun observePurchaseState() {
        // Observed with the view's lifecycle, so updates stop when the view is destroyed and a new
        // view registers afresh.
        viewModel.uiState.observe(viewLifecycleOwner) {
            handleUiState(it)
        }
    }

    private fun handleUiState(state: PurchaseUiState) {
        when (state) {
            is PurchaseUiState.ProductsState -> showProducts(state.productsDetails, state.product)
            is PurchaseUiState.EnabledState -> setContinueEnabled(state.enable)
            is PurchaseUiState.MessageState -> showSubscriptionName(state.name)
        }
    }
    /*====================================================================================*/


    /*Navegación entre vistas
    ==========================================================================================*/
    private fun removeResumeFragment(){
        // Removes this fragment only when its container still holds a fragment and this one is
        // visible; otherwise it does nothing.
        if(parentFragmentManager.findFragmentById(id) != null
            && this.isVisible
        ){
            parentFragmentManager.beginTransaction().remove(this).commit()
        }
    }

    private fun resetPurchaseFlow() {
        // Runs at view creation and again before the resume screen is added.
        sharedViewModel.showErrorNav()
    }

    fun openResumeSubscription() {
        this.resetPurchaseFlow()
        // The resume screen goes into subscriptions_container under this tag, and this fragment is
        // not removed here.
        addFragment(
            R.id.subscriptions_container,
            MbResumeSubscriptionFragment(),
            "select_plan_fragment"
        )
    }

    /*Inicialización de la vista
    ====================================================================================*/
    fun observeEvents() {
        viewModel.action.observe(viewLifecycleOwner) {
            handleEvent(it)
        }
    }

    fun showProducts(productDetailsList: List<ProductDetails>?,product: Product) {
        // Loading navigation is shown on every products state; a null list keeps whatever adapter
        // was set before.
        clearSelection()
        productDetailsList?.let{ list ->
            ProductAdapter(
                list,
                product,
                { subscription -> onSubscriptionSelected(product, subscription) },
                { onChargesSelected(it) }
            ).let {
                // A new adapter replaces the old one each time, so earlier selection callbacks no
                // longer fire.
                binding.rvSubscriptions.adapter = it
            }
        }
    }

    fun registerBackCallback(){
        onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // While the shared state is loading, the callback stays enabled and swallows the
                // back press without doing anything.
                if(!sharedViewModel.loading){
                    removeBackCallback()
                    viewModel.onPurchaseStart(sharedViewModel.buildPurchaseParams())
                }
            }
        }
        // Tied to the view, so it stays active until removeBackCallback runs or the view is gone, and
        // a step made again is put back over its screen's callback when it starts.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, onBackPressedCallback)
    }

    fun removeBackCallback() {
        // Lets removeBackCallback run before any callback was registered, for example from an
        // early action event.
        if (::onBackPressedCallback.isInitialized) {
            onBackPressedCallback.remove()
        }
    }

    fun setContinueEnabled(enable: Boolean) {
        // Only the alpha changes; the click listener stays, so taps on a dimmed button still reach
        // onContinueClick.
        when(enable){
            true -> binding.btnContinue.alpha = 1.0f
            false -> binding.btnContinue.alpha = 0.5f
        }
    }

    fun showSubscriptionName(name : String){
        binding.tvSubscriptionName.text = name
    }

    private fun setupClickListeners(){
        binding.btnBack.setOnClickListener { onBackClicked(it) }
        binding.btnContinue.setOnClickListener { onContinueClicked(it) }
    }

    private fun onBackClicked(view: View){
        // Same steps as the system back callback, but it does not check the shared loading flag.
        removeBackCallback()
        viewModel.onPurchaseStart(sharedViewModel.buildPurchaseParams())
    }

    private fun onContinueClicked(view: View){
        viewModel.onContinueClick()
    }

    /*LIFE CYCLE
    ====================================================================================*/
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated unattached; the fragment manager adds the root to the container.
        binding = ChooseSubscriptionPeriodBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Covers instances built with the no-argument constructor; with no arguments
        // requireArguments throws.
        if (!::product.isInitialized) product = requireArguments().getSerializable("product") as Product

        viewModel.setProduct(
            product,
            sharedViewModel.selectedProduct,
            sharedViewModel.buildPurchaseParams(),
            sharedViewModel.enableButton
        )

        // Runs before the observers are added, so navigation changes made by state delivered on
        // observe come after it.
        resetPurchaseFlow()
        registerBackCallback()
        observeEvents()
        observePurchaseState()
        setupClickListeners()
    }
}
