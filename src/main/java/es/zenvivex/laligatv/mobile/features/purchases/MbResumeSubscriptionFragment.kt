/*
 * Shows a subscription summary (title, plan name, price, period) read from an activity-scoped
 * model, and lets the user continue to purchase or close. onViewCreated refreshes data, wires the
 * buttons, registers a back handler, binds the texts, then observes purchase events. Closing by
 * button or back press goes through purchaseViewModel.close(), and the fragment only removes
 * itself when a Close event comes back. The Error, TeamInfo, CompetitionInfo and Message events
 * become dialogs shown through subscriptionViewModel.
 */
package es.zenvivex.laligatv.mobile.features.purchases

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import ui.fragment.BaseFragment
import bindings.MbResumeSubscriptionBinding
import es.zenvivex.laligatv.R
import extensions.format
import formatters.name
import formatters.period
import formatters.price

class MbResumeSubscriptionFragment : BaseFragment() {

    private lateinit var binding: MbResumeSubscriptionBinding
    private val purchaseViewModel: PurchaseViewModel by viewModels()
    /**
     * Scoped to the host activity, so this instance is shared with the activity's other fragments,
     * unlike purchaseViewModel, which lives only as long as this fragment.
     */
    private val subscriptionViewModel: MobilePlayerControlsView by activityViewModels()
    /**
     * Set in initBackPressed, but the click listeners are wired first, so removeBackCallback
     * checks isInitialized before using it.
     */
    private lateinit var onBackPressedCallback: OnBackPressedCallback

    private fun initClickListeners() {
        binding.closeButton.setOnClickListener(::onCloseClick)
        binding.continueButton.setOnClickListener(::onContinueClick)
    }

    private fun observeActions() {
        // Observing with viewLifecycleOwner detaches the observer when the view is destroyed, so
        // events never touch a dead binding.
        purchaseViewModel.getEvents().observe(viewLifecycleOwner) { event ->
            when (event) {
                PurchaseEvent.Close -> {
                    // The callback is dropped before removal so that later back presses go to the
                    // next dispatcher handler instead of this screen.
                    removeBackCallback()
                    removeFragment()
                }
                PurchaseEvent.Error -> {
                    subscriptionViewModel.showDialog()
                }
                PurchaseEvent.TeamInfo -> {
                    // Requires a loaded team with a name and short name; a null anywhere in the
                    // chain throws at the !! operator.
                    val title = subscriptionViewModel.getTeam()?.getName()!!
                    val body = subscriptionViewModel.getTeam()?.getShortName()!!
                    subscriptionViewModel.showDialog(title, body)
                }
                PurchaseEvent.CompetitionInfo -> {
                    val title = subscriptionViewModel.getCompetition()?.getName()!!
                    val body = subscriptionViewModel.getCompetition()?.getPriceInfo()?.format()!!
                    subscriptionViewModel.showDialog(title, body)
                }
                PurchaseEvent.Message -> {
                    subscriptionViewModel.showDialog(planId = subscriptionViewModel.getPlanId())
                }
            }
        }
    }

    private fun loadSubscription() {
        subscriptionViewModel.load()
    }

    private fun refreshData() {
        subscriptionViewModel.refresh()
    }

    private fun initBackPressed() {
        onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // While processing, the enabled callback still consumes the back press but does
                // nothing, so the user cannot leave mid-purchase.
                if (subscriptionViewModel.isProcessing() == false) {
                    removeBackCallback()
                    purchaseViewModel.close()
                }
            }
        }
        // Registered against the view lifecycle, so the dispatcher also drops it when the view is
        // destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, onBackPressedCallback)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = MbResumeSubscriptionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before bindSubscriptionInfo, which itself calls load() before reading the product
        // and details.
        refreshData()
        initClickListeners()
        initBackPressed()
        bindSubscriptionInfo()
        observeActions()
    }

    private fun bindSubscriptionInfo() {
        loadSubscription()

        // For example, a product name of "Premium" is lowercased with the root locale to "premium"
        // and appended after the subscription_plus text.
        val productA = subscriptionViewModel.getProduct()?.getName()?.format()
            ?.lowercase(java.util.Locale.ROOT)
        binding.titleView.text = "${getString(R.string.subscription_plus)} $productA"

        binding.nameView.text = subscriptionViewModel.getProductDetails()?.name(requireContext())
        binding.priceView.text = subscriptionViewModel.getProductDetails()?.price()
        binding.periodView.text = subscriptionViewModel.getProductDetails()
            ?.period(requireContext())?.lowercase(java.util.Locale.ROOT)
    }


    private fun onCloseClick(view: View) {
        // Same close path as the back press, but with no processing check.
        removeBackCallback()
        purchaseViewModel.close()
    }

    private fun onContinueClick(view: View) {
        // Requires a loaded product; the plan id comes from the same shared model.
        purchaseViewModel.purchase(
            planId = subscriptionViewModel.getPlanId(),
            product = subscriptionViewModel.getProduct()!!
        )
    }

    private fun removeBackCallback() {
        if (::onBackPressedCallback.isInitialized) {
            onBackPressedCallback.remove()
        }
    }

    private fun removeFragment() {
        // Checking that the fragment is still registered and visible stops a repeated Close event
        // from issuing a second remove transaction.
        if (parentFragmentManager.findFragmentById(this.id) != null && this.isVisible) {
            parentFragmentManager.beginTransaction().remove(this).commit();
        }
    }
}
