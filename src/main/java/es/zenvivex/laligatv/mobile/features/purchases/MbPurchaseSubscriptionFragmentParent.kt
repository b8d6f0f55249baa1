/*
 * Base class for a subscription purchase screen: it shows a loading overlay, bottom sheets and a
 * plan step in reaction to LiveData from three view models, and subclasses supply the views and
 * the dismiss and login callbacks. The websocket view model is scoped to this fragment, while the
 * parent and purchase view models are scoped to the host activity. Products flow from
 * setSubscriptions through productsState to showPlans. A loaded category state calls
 * startPurchase, which feeds the parent and websocket view models. PurchaseData from the parent
 * model is forwarded to the websocket model, and the websocket's states pick the sheet to show.
 */
package es.zenvivex.laligatv.mobile.features.purchases

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import app.product.list.BasePurchaseSubscriptionFragment
import app.binding.PurchaseSubscriptionFragmentBinding
import es.zenvivex.laligatv.R
import es.zenvivex.laligatv.mobile.features.main.MbMainActivity
import es.zenvivex.laligatv.mobile.features.purchases.selectPlan.MbSelectPlanFragment
import es.zenvivex.laligatv.mobile.features.purchases.websocket.MbWebsocketViewModel
import es.zenvivex.laligatv.mobile.features.purchases.websocket.SubscriptionState
import es.zenvivex.laligatvott.domain.model.InAppBO
import es.zenvivex.laligatvott.localData.entities.Product
import app.ui.addFragment
import app.ui.isAttachedAndVisible

abstract class MbPurchaseSubscriptionFragmentParent : BasePurchaseSubscriptionFragment() {

  /**
   * Set in onCreateView and cleared in onDestroyView, so it holds a value only while the view
   * exists.
   */
  private var binding: PurchaseSubscriptionFragmentBinding? = null
  /**
   * viewModels gives a websocket model owned by this fragment, while the activityViewModels
   * delegates return instances shared by every fragment of the same activity.
   */
  private val websocketViewModelDelegate = viewModels<MbWebsocketViewModel>()
  private val parentViewModelDelegate = activityViewModels<MbPurchaseSubscriptionFragmentParentViewModel>()
  private val purchaseViewModelDelegate = activityViewModels<PurchaseViewModel>()
  /**
   * Called from observeSubscriptionState when the category state is CategoryLoadingState.
   */
  abstract fun onRequireLogin()

  abstract fun onInitViews()
  abstract fun onSheetDismissed()
  abstract fun onPurchaseSuccessDismissed()
  /**
   * Assigned only in showPlans, and startPurchase does nothing while it is still empty.
   */
  private var products: List<Product> = emptyList()

  /**
   * The !! makes any access outside the onCreateView to onDestroyView window throw a
   * NullPointerException.
   */
  val viewBinding: PurchaseSubscriptionFragmentBinding
    get() = binding!!

  /**
   * The result comes back through productsState, which observePurchaseState handles.
   */
  fun setSubscriptions(subscriptions: List<InAppBO>, fromVideo: Boolean) {
    parentViewModel.initSubscriptions(subscriptions, fromVideo)
  }

  /**
   * A null event, or an event whose take() yields null, reaches the null branch and changes
   * nothing.
   */
  private fun observePurchaseState() = parentViewModel.productsState.observe(viewLifecycleOwner) {
    when (val result = it?.take()) {
      is ProductsResult.ProductsLoaded -> {
        hideLoading()
        showPlans(result.products)
      }

      is ProductsResult.IdleState -> {
        hideLoading()
        showEmptyProductsError()
      }

      is ProductsResult.ErrorState -> showLoading()
      is ProductsResult.LoadingState -> hideLoading()
      null -> Unit
      is ProductsResult.EmptyState -> {
        hideLoading()
        showPurchaseErrorDialog()
      }
    }
  }

  /**
   * Only non-null states reach the when, and each branch hides the overlay before it opens a
   * non-cancelable sheet.
   */
  fun observeWebsocketState() =
    websocketViewModel.liveResult.observe(viewLifecycleOwner) { event ->
      event.take()?.also { state ->
        when (state) {
          is SubscriptionState.Connecting -> {
            hideLoading()
            showPurchaseErrorDialog()
          }

          is SubscriptionState.Disconnected -> {
            hideLoading()
            showPurchaseSuccessDialog()
            parentViewModel.sendTelemetry()
          }

          is SubscriptionState.Reconnecting -> {
            hideLoading()
            showTimeoutDialog()
          }
        }
      }
    }

  /**
   * Only PurchaseData records act; any other PurchaseRecord kind passes through the when without
   * effect.
   */
  private fun observeProductState() =
    parentViewModel.subscriptions.observe(viewLifecycleOwner) { event ->
      event?.take()?.also { data ->
        when (data) {
          is PurchaseRecord.PurchaseData -> {
            websocketViewModel.startPurchase(data.purchase, data.productDetails, data.user, false)
          }
        }
      }
    }

  /**
   * This value is not wrapped in an event, so LiveData hands its latest value to each new
   * observer, including one registered after the view is recreated.
   */
  fun observeSubscriptionState() =
    purchaseViewModel.categoryStateLiveData.observe(viewLifecycleOwner) { categoryState ->
      categoryState?.also { state ->
        when (state) {
          is CategoryState.CategoryLoadedState -> {
            startPurchase(
              state.categoryId,
              state.categoryName,
              state.productGroupId,
              state.freeTrialAvailable,
              state.freeTrialId ?: ""
            )
          }

          is CategoryState.CategoryLoadingState -> {
            onRequireLogin()
          }

          is CategoryState.CategoryEmptyState -> {
            showPurchasesPausedDialog()
          }
        }

      }
    }

  /**
   * Only three nav states act and any other is ignored. Like the category state, the value is not
   * event-wrapped.
   */
  fun observeDialogState() {
    purchaseViewModel.navStateLiveData.observe(viewLifecycleOwner) { navState ->
      when (navState) {
        is PurchaseNavState.ShowLoadingNav -> {
          hideLoading()
        }

        is PurchaseNavState.ShowErrorNav -> {
          showLoading()
        }

        is PurchaseNavState.ShowTeamsNav -> {
          showAlreadySubscribedDialog()
        }

        else -> Unit
      }
    }
  }

  private fun showLoading() =
    with(viewBinding) {
      // The flag on the shared purchase model mirrors the overlay for code outside this view,
      // while isLoading reads the view itself.
      purchaseViewModel.loading = true
      llLoading.visibility = View.VISIBLE
      // Swallow touches so nothing behind the loading overlay can be tapped
      llLoading.setOnTouchListener { _, _ -> true }
    }

  /**
   * The host must be an MbMainActivity: a detached fragment does nothing, but a host of another
   * type makes the cast throw.
   */
  private fun showPurchasesPausedDialog() {
    (activity as MbMainActivity?)?.showPurchasesPausedDialog()
  }

  private fun hideLoading() {
    purchaseViewModel.loading = false
    with(viewBinding) {
      llLoading.visibility = View.GONE
    }
  }

  /**
   * Needs the binding, so it may only be called while the view exists.
   */
  fun isLoading(): Boolean = viewBinding.llLoading.visibility == View.VISIBLE

  fun showPurchaseSuccessDialog() {
    MbSheetPurchaseSuccess {
      onPurchaseSuccessDismissed()
    }.also {
      // Because the sheet is not cancelable, it can only be closed through its callback, which
      // leads to onPurchaseSuccessDismissed.
      it.isCancelable = false
      it.show(parentFragmentManager, "")
    }
  }

  fun showAlreadySubscribedDialog() {
    // Nothing is shown when the fragment is not attached and visible, or when the parent model has
    // no subscription data.
    if (isAttachedAndVisible()) {
      val subscriptionInfo = parentViewModel.getUserSubscriptionsData()
      if (subscriptionInfo != null) {
        val paymentProvider = subscriptionInfo.paymentProvider
        val expirationLabel: String = subscriptionInfo.getExpirationLabel(requireContext())

        MbSheetAlreadySubscribed(
          paymentProvider = paymentProvider,
          expirationDate = expirationLabel,
          subscriptionLogo = purchaseViewModel.product?.logo ?: "",
          close = { onSheetDismissed() },
          onManageSubscription = {
            startActivity(
              Intent(Intent.ACTION_VIEW, subscriptionInfo.getManageSubscriptionUri("es.zenvivex.laligatv"))
            )
          }).also {
          it.isCancelable = false
          it.show(parentFragmentManager, "")
        }
      }
    }
  }

  fun showPurchaseErrorDialog() {
    MbSheetPurchaseError {
      onSheetDismissed()
    }.also {
      it.isCancelable = false
      it.show(parentFragmentManager, "")
    }
  }

  fun showTimeoutDialog() {
    MbSheetTimeOutError {
      onSheetDismissed()
    }.also {
      it.isCancelable = false
      it.show(parentFragmentManager, "")
    }
  }

  fun showPlans(products: List<Product>) {
    // Kept so startPurchase can check that plans have been loaded. A screen made again finds its
    // plan step restored by the system, with its own products.
    this.products = products
    // The tag lookup stops a second plan step from being added when productsState delivers loaded
    // products again.
    if (parentFragmentManager.findFragmentByTag("select_subscription_fragment") == null) addFragment(
      R.id.subscriptions_container,
      MbSelectPlanFragment(products),
      "select_subscription_fragment"
    )
  }

  fun showEmptyProductsError() {
    addFragment(
      R.id.subscriptions_container,
      MbProductEmptyErrorFragment(),
      "product_empty_fragment"
    )
  }


  /**
   * Returns silently unless plans are loaded and the purchase model holds both a subscription and
   * a product.
   */
  fun startPurchase(
    categoryId: String,
    categoryName: String,
    productGroupId: String,
    freeTrialAvailable: Boolean,
    freeTrialId: String
  ) {
    val subscription = purchaseViewModel.subscription
    val product = purchaseViewModel.product
    val sport = purchaseViewModel.sport
    val team = purchaseViewModel.teamName
    if (products.isNotEmpty() && subscription != null && product != null) {
      parentViewModel.setCategoryInfo(
        categoryId = categoryId,
        categoryName = categoryName,
        categoryType = product.categoryType,
        sport = sport,
        team = team,
        sku = product.sku,
        name = product.title,
      )
      // The params are stored in the websocket model before launchPurchase runs, so they are in
      // place ahead of any PurchaseData that observeProductState forwards to it.
      websocketViewModel.setPurchaseParams(
        categoryId = categoryId,
        categoryName = categoryName,
        categoryType = product.categoryType,
        productGroupId = productGroupId,
        freeTrialId = freeTrialId,
      )
      // The launch happens only while an activity is attached; the activity itself is not passed
      // on.
      activity?.let {
        parentViewModel.launchPurchase(subscription, freeTrialAvailable, freeTrialId)
      }
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    binding = PurchaseSubscriptionFragmentBinding.inflate(inflater, container, false)
    // The same root is also kept in the inherited rootView.
    rootView = binding!!.root
    return rootView
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // The subclass views are set up before any observer is attached.
    initViews()
    observeWebsocketState()
    observePurchaseState()
    observeProductState()
    observeDialogState()
    observeSubscriptionState()
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Any purchase running in the fragment-scoped websocket model is cancelled together with the
    // view.
    websocketViewModel.cancelPurchase()
    purchaseViewModel.categoryStateLiveData.removeObservers(viewLifecycleOwner)
    purchaseViewModel.navStateLiveData.removeObservers(viewLifecycleOwner)
    // From here on, viewBinding throws until onCreateView runs again.
    binding = null
  }

  override fun onDestroy() {
    super.onDestroy()
    // This runs on every destroy, including a recreation where isRemoving is false.
    purchaseViewModel.clearCategoryState()
    // The steps sit beside this screen, in its container: a closed screen takes them with it, one
    // made again keeps them.
    if (isRemoving) {
      val steps = parentFragmentManager.fragments.filter { it.id == R.id.subscriptions_container }
      // The transaction is skipped when no fragment with the container id is found.
      if (steps.isNotEmpty()) parentFragmentManager.beginTransaction().apply { steps.forEach { remove(it) } }.commit()
    }
  }

  private fun initViews() {
    onInitViews()
  }

  override val title: String get() = getString(R.string.subscription_plus)

  /**
   * These delegates resolve on first access. The two activity-scoped models need the fragment
   * attached, since activityViewModels looks them up in the host activity.
   */
  val purchaseViewModel: PurchaseViewModel by purchaseViewModelDelegate
  val parentViewModel: MbPurchaseSubscriptionFragmentParentViewModel by parentViewModelDelegate
  val websocketViewModel: MbWebsocketViewModel by websocketViewModelDelegate

}
