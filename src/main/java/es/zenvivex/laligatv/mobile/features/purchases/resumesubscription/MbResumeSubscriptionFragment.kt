/*
 * Shows a screen for resuming a subscription and binds its product and price texts. Product,
 * season, team, selection, loading and trial data live in the activity-scoped purchase view model,
 * which other screens share. When the view is created, it sends telemetry, wires the close,
 * confirm and back handlers, and then observes two LiveData streams. Resume states either pick a
 * category in the shared model or remove the fragment. Free-trial states write the trial flag into
 * the shared model and rebind the pricing. Closing removes the back callback and resets the view
 * model, and the fragment removes itself only once IdleState arrives.
 */
package es.zenvivex.laligatv.mobile.features.purchases.resumesubscription

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import ag.BaseFragment
import app.subscriptions.value
import app.binding.ResumeSubscriptionFragmentBinding
import es.zenvivex.laligatv.R
import es.zenvivex.laligatv.mobile.features.purchases.PurchaseViewModel
import app.extensions2.getLocalizedEntityText
import app.extensions2.getLocalizedText
import app.ui2.billingPeriodLabel
import app.util2.formattedPrice
import app.ui2.freeTrialText
import app.ui2.periodSuffix
import java.util.Locale

/**
 * Screen for resuming a subscription; renders states from its own view model and reads product and
 * pricing data from the activity-scoped PurchaseViewModel.
 */
class MbResumeSubscriptionFragment : BaseFragment() {

    private val viewModel by viewModels<MbResumeSubscriptionViewModel>()
    private val purchasesViewModel by activityViewModels<PurchaseViewModel>()

    private var backPressedCallback: OnBackPressedCallback? = null

    /**
     * Set in onCreateView, so any use before the view is inflated throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: ResumeSubscriptionFragmentBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = ResumeSubscriptionFragmentBinding.inflate(inflater, container, false)
        .apply { binding = this }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before the observers are attached and again each time the view is recreated.
        viewModel.checkAndSendTelemetry(purchasesViewModel.product, purchasesViewModel.buildPurchaseParams())
        loadPurchaseData()
        setupClickListeners()
        setupBackCallback()
        observeResumeState()
        observeTrialState()
    }

    private fun setupBackCallback() {
        backPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // The callback stays enabled while loading, so a back press during loading is
                // consumed and does nothing.
                if (purchasesViewModel.loading.not()) {
                    onCloseClicked()
                }
            }
        }
        // Registered with the view lifecycle owner, so it is removed when the view is destroyed;
        // onCloseClicked and IdleState also remove it.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback!!)
    }

    private fun setupClickListeners() {
        binding.btnBack.setOnClickListener {
            onCloseClicked()
        }
        binding.btnBuySubscription.setOnClickListener {
            onConfirmClicked()
        }
    }

    private fun observeResumeState() {
        viewModel.state.observe(viewLifecycleOwner) {
            when (it) {
                // The non-null assertions throw if the shared model has no season or the season
                // has no id or localized name.
                ResumeState.DefaultState -> {
                    with(purchasesViewModel) {
                        setCategory(
                            season?.id!!,
                            season?.name?.getLocalizedText()!!,
                            freeTrialAvailable = freeTrialAvailable,
                            freeTrialId = productRatePlanCharges?.id
                        )
                    }
                }
                // No category id is passed here, only the trial flag and the rate plan charge id.
                ResumeState.EmptyState -> {
                    with(purchasesViewModel) {
                        setCategory(
                            freeTrialAvailable = freeTrialAvailable,
                            freeTrialId = productRatePlanCharges?.id
                        )
                    }
                }
                // The callback is removed before dismissing, so back presses no longer reach this
                // screen while it is being removed.
                ResumeState.IdleState -> {
                    removeBackCallback()
                    dismissSelf()
                }
                // This requires a team with a non-null id and name in the shared model.
                ResumeState.ProductGroupState -> {
                    with(purchasesViewModel) {
                        setCategory(
                            team?.id!!,
                            team?.name!!,
                            freeTrialAvailable = freeTrialAvailable,
                            freeTrialId = productRatePlanCharges?.id
                        )
                    }
                }
                // Uses whatever selectedId the shared model currently holds.
                ResumeState.MainProductState -> {
                    with(purchasesViewModel) {
                        setCategory(
                            mainProductId = selectedId,
                            freeTrialAvailable = freeTrialAvailable,
                            freeTrialId = productRatePlanCharges?.id
                        )
                    }
                }
            }
        }
    }

    private fun observeTrialState() {
        viewModel.freeTrialState.observe(viewLifecycleOwner) { state ->
            when (state) {
                is FreeTrialState.Available -> {
                    // The flag is stored before rebinding, so any later setCategory call in the
                    // resume states reads the new trial value. Any other FreeTrialState is
                    // ignored.
                    purchasesViewModel.freeTrialAvailable = state.freeTrialAvailable
                    bindPricing(state.freeTrialAvailable)
                }
            }
        }
    }

    private fun onCloseClicked() {
        removeBackCallback()
        viewModel.reset()
    }

    private fun onConfirmClicked() {
        // Throws if the shared model has no product when confirm is tapped.
        viewModel.selectProduct(purchasesViewModel.selectedId, purchasesViewModel.product!!)
    }

    private fun removeBackCallback() {
        backPressedCallback?.remove()
    }

    private fun dismissSelf() {
        // Removes the fragment only if one is found under this fragment's container id and this
        // fragment is visible. Otherwise IdleState leaves the screen in place.
        if (parentFragmentManager.findFragmentById(id) != null &&
            isVisible
        ) {
            parentFragmentManager.beginTransaction().remove(this).commit()
        }
    }

    private fun resetPurchaseState() {
        purchasesViewModel.showLoadingNav()
    }

    /**
     * It only forwards to showErrorNav on the shared model.
     */
    private fun loadPurchaseData() {
        purchasesViewModel.showErrorNav()
    }

    /**
     * If freeTrial is true and a rate plan charge exists, the price shows the free string in upper
     * case under the default locale and the period is blanked. If freeTrial is true but there is
     * no charge, the regular formatted price and the lower-cased period suffix are shown instead.
     */
    fun bindPricing(freeTrial: Boolean) {

        // The shared model's loading navigation is triggered each time the pricing is rebound.
        resetPurchaseState()

        binding.purchaseName.text =
            getString(R.string.subscription_plus) + " " + purchasesViewModel.product?.name?.getLocalizedEntityText()
                ?.lowercase(
                    Locale.ROOT
                )


        binding.purchaseSubtitle.text = purchasesViewModel.subscription?.billingPeriodLabel(requireContext())

        // The free price is only shown when a rate plan charge is present
        val hasRatePlanCharges =
            purchasesViewModel.productRatePlanCharges != null

        if (freeTrial && hasRatePlanCharges) {
            binding.priceName.text = getString(R.string.free).uppercase(Locale.getDefault())
            binding.subscriptionPeriod.text = ""
        } else {
            binding.priceName.text = purchasesViewModel.subscription?.formattedPrice()
            binding.subscriptionPeriod.text =
                purchasesViewModel.subscription?.periodSuffix(requireContext())?.lowercase(Locale.ROOT)
        }

        purchasesViewModel.productRatePlanCharges?.let {
            // The charge value is converted to an Int period count and passed together with
            // upToPeriodsType. When there is no rate plan charge, the free trial text keeps
            // whatever it showed before.
            val periods = it.value.toInt()
            binding.freeTrialText.text = purchasesViewModel.subscription?.freeTrialText(
                freeTrial, requireContext(),
                periods,
                it.upToPeriodsType
            )
        }
    }
}
