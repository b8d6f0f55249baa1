/*
 * Shows the signed-in user's current subscription: its name, status, expiration, payment provider,
 * competition or team, and store price. When the view is created it starts observing the view
 * model's purchase state. It then builds a SubscriptionInfo from the user's available
 * subscriptions and fills most views directly. It also asks the view model for the store price,
 * the main product name, the competition and the team, whose results arrive through LiveData and
 * are drawn by renderState and the observers. The isPriceVisible flag set during that refresh is
 * read again later by showSubscriptionName.
 */
package es.zenvivex.laligatv.mobile.features.profile.wellaRa

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.subscriptions.excludeUnavailable
import app.subscriptions.lowerUnit
import app.subscriptions.value
import app.util3.PeriodFormatter
import analytics.ScreenHierarchyMapper
import app.binding.WellaRaBinding
import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames
import es.zenvivex.laligatv.R
import es.zenvivex.laligatvott.common.subscriptions.PaymentProvider
import es.zenvivex.laligatvott.localData.enums.CategoryType
import es.zenvivex.laligatvott.localDataSource.utils.SubscriptionsUtils
import java.util.Locale
import subscription.info.SubscriptionInfo
import wellara.WellaRaFragmentBase

class MbWellaRaFragment : WellaRaFragmentBase() {

    /**
     * Assigned only by refreshSubscriptionUi, and only when at least one available subscription
     * remains, so setupManageButton checks isInitialized before reading it.
     */
    lateinit var subscriptionInfoManager: SubscriptionInfo

    private var _binding: WellaRaBinding? = null

    /**
     * Non-null view of the binding, valid only between onCreateView and onDestroyView; reading it
     * outside that window throws.
     */
    private val binding get() = _binding!!

    /**
     * True only when priceCharges exists, the renewal is in the future and several rate plans
     * exist. In that case the plain name and the subscription group layout are hidden and the
     * free-trial label is shown instead.
     */
    private var isPriceVisible: Boolean = false

    private val viewModel: MbWellaRaViewModel by viewModels()

    override val title: String get() = this@MbWellaRaFragment.getString(R.string.your_suscription)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = WellaRaBinding.inflate(inflater, container, false)
        // rootView is inherited from WellaRaFragmentBase and is filled here so the base class can
        // reach the inflated layout.
        rootView = binding.root

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observer is attached before refreshSubscriptionUi sends the view model requests
        // whose results it draws.
        observeViewState()
        refreshSubscriptionUi()

        analyticsHierarchy =
            ScreenHierarchyMapper(CommonScreenNames.PERFIL_TU_SUSCRIPCION).buildHierarchy()

        // The hierarchy is built first so the view model receives the profile subscription screen
        // path when the view is created.
        viewModel.viewCreated(analyticsHierarchy)
    }

    private fun observeViewState() {
        viewModel.purchaseState.observe(viewLifecycleOwner, ::renderState)
    }

    /**
     * Maps each purchase event to the views: ResumeSubscription shows the name, PriceUpdate
     * reveals subscriptionPeriod with a formatted price label, and Dismiss hides that same field.
     */
    private fun renderState(event: SubscriptionEvent2) =
        when (event) {
            is SubscriptionEvent2.ResumeSubscription -> {
                showSubscriptionName(event.name)
            }

            is SubscriptionEvent2.PriceUpdate -> {
                binding.subscriptionPeriod.visibility = View.VISIBLE
                binding.subscriptionPeriod.text =
                    subscriptionInfoManager.getPriceLabel(requireContext(), event.price)
            }

            SubscriptionEvent2.Dismiss -> binding.subscriptionPeriod.visibility = View.GONE
        }

    private fun showSubscriptionName(name: String) {
        binding.subscriptionName.visibility = View.VISIBLE
        binding.subscriptionName.text = name
        // This reuses the flag from the last refresh, so while a price or trial label is shown the
        // group layout stays hidden even after a name arrives.
        binding.subscriptionGroupLayout.visibility = if (isPriceVisible) View.GONE else View.VISIBLE
        // The product field always shows subscriptionId, whatever name the event carries.
        binding.subscriptionProduct.text = subscriptionInfoManager.subscriptionId
    }

    private fun refreshSubscriptionUi() {
        // If nothing is left after filtering, the whole block is skipped and the layout keeps its
        // inflated defaults.
        val subscriptions = SubscriptionsUtils.userSubscriptions.excludeUnavailable()
        if (subscriptions.isNotEmpty()) {
            subscriptionInfoManager = SubscriptionInfo(subscriptions)
            val userSubscription = subscriptionInfoManager.priceCharges
            val status = subscriptionInfoManager.getStatusText(requireContext())
            val isActive = subscriptionInfoManager.isStatusActive(requireContext())
            // Worked example: with a value of 7 and a unit of days, period is 7, and the flag
            // becomes isRenewalInFuture(unit, 7) && hasMultipleRatePlans(). A null priceCharges
            // gives false.
            isPriceVisible = userSubscription?.let {
                val period =
                    userSubscription.value.toInt()
                val unit = userSubscription.lowerUnit
                subscriptionInfoManager.isRenewalInFuture(unit, period) && subscriptionInfoManager.hasMultipleRatePlans()
            } ?: false
            binding.subscriptionName.visibility = if (isPriceVisible) View.GONE else View.VISIBLE
            binding.subscriptionName.text = subscriptionInfoManager.subscriptionId
            if (isPriceVisible) {
                binding.freeTrialText.visibility = View.VISIBLE
                binding.freeTrialText.text = PeriodFormatter.getPeriodLabelWithName(
                    userSubscription, binding.root.context, subscriptionInfoManager.subscriptionId
                )
            } else {
                binding.freeTrialText.visibility = View.GONE
            }
            // A single subscription hides the whole expiration and renewal row. Otherwise the
            // expiration text is worded according to isPriceVisible.
            if (subscriptionInfoManager.isSingleSubscription) {
                binding.llExpirationRenewalWellaRa.visibility = View.GONE
            } else {
                binding.expirationDate.text =
                    subscriptionInfoManager.getExpirationText(requireContext(), isPriceVisible)
            }
            binding.status.text = status
            // Apple and Google both request the store price. Google shows the manage button only
            // while the status is active. RokuPay hides the logo, and every other provider gets
            // the web icon. Both of those fill subscriptionPeriod with the subscription title
            // instead of a store price.
            when (val provider = subscriptionInfoManager.paymentProvider) {
                PaymentProvider.Apple -> {
                    binding.tvPaymentInformation.text =
                        PaymentProvider.Apple.name.uppercase(Locale.getDefault())
                    binding.ivPlatformLogo.setImageResource(R.drawable.ic_ios_apple_logo)

                    launchPurchaseFlow()
                }

                PaymentProvider.Google -> {
                    binding.tvPaymentInformation.text =
                        PaymentProvider.Google.name.uppercase(Locale.getDefault())
                    binding.ivPlatformLogo.setImageResource(R.drawable.ic_android_subscription_icon)

                    if (isActive) {
                        setupManageButton()
                    }

                    launchPurchaseFlow()
                }

                PaymentProvider.RokuPay -> {
                    binding.tvPaymentInformation.text = PaymentProvider.RokuPay.name
                    binding.ivPlatformLogo.visibility = View.GONE
                    binding.subscriptionPeriod.text =
                        subscriptionInfoManager.getSubscriptionTitle(requireContext())
                }
                else -> {
                    binding.tvPaymentInformation.text =
                        provider.name.uppercase(Locale.getDefault())
                    binding.ivPlatformLogo.setImageResource(R.drawable.ic_web)
                    binding.subscriptionPeriod.text =
                        subscriptionInfoManager.getSubscriptionTitle(requireContext())
                }
            }

            // Competition subscriptions look up the competition by productId. Team subscriptions
            // show the team and use tierName for the competition. Any other category falls back to
            // the billing category.
            when (subscriptionInfoManager.categoryType) {
                CategoryType.Competition -> {
                    showCompetition(subscriptionInfoManager.productId)
                }

                CategoryType.Team -> {
                    showTeam()
                    showCompetition(subscriptionInfoManager.tierName)
                }

                else -> {
                    showSubscriptionSection()
                }
            }

            // The renewal status is passed so the view model can resolve which product name to
            // report.
            viewModel.getMainProductName(subscriptionInfoManager.renewalStatus)
        }
    }

    private fun launchPurchaseFlow() {
        // The hosting activity and the subscription's sku are handed over for the store price
        // lookup.
        viewModel.getPriceFromStore(requireActivity(), subscriptionInfoManager.sku)
    }

    private fun showSubscriptionSection() {
        // A Competition billing category shows the team section, a Sport billing category shows
        // the competition by productId, and any other value leaves both sections hidden.
        when (subscriptionInfoManager.billingCategory) {
            CategoryType.Competition -> showTeam()
            CategoryType.Sport -> showCompetition(subscriptionInfoManager.productId)
            else -> {
                //Do nothing
            }
        }
    }

    private fun showCompetition(productId: String) {
        binding.subscriptionCompetitionLayout.visibility = View.VISIBLE
        viewModel.fetchCompetition(productId)
        // The observer is tied to viewLifecycleOwner, so it is dropped automatically when the view
        // is destroyed.
        viewModel.competitionName.observe(
            viewLifecycleOwner
        ) { competitionName ->
            binding.subscriptionCompetition.text = competitionName
        }
    }

    private fun showTeam() {
        binding.subscriptionTeamLayout.visibility = View.VISIBLE
        viewModel.getTeam(
            subscriptionInfoManager.productId, subscriptionInfoManager.tierName
        )
        viewModel.teamName.observe(
            viewLifecycleOwner
        ) { teamName ->
            binding.subscriptionTeam.text = teamName
        }
    }

    private fun setupManageButton() {
        // Guards the lateinit property, which stays unset when the user had no available
        // subscriptions.
        if (this@MbWellaRaFragment::subscriptionInfoManager.isInitialized) {
            binding.btnManageSubscription.visibility = View.VISIBLE
            binding.btnManageSubscription.setOnClickListener {
                val packageName = "es.zenvivex.laligatv"
                // The manage URI is built from this fixed package name and opened with
                // ACTION_VIEW, so any app that handles the URI can take the click.
                val uri = subscriptionInfoManager.getManageSubscriptionUri(packageName)
                startActivity(Intent(Intent.ACTION_VIEW, uri))
            }
        }
    }

    /**
     * After this point the binding accessor throws, so nothing may touch the views once the view
     * is destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Avoid memory leaks by releasing the binding
        _binding = null
    }
}
