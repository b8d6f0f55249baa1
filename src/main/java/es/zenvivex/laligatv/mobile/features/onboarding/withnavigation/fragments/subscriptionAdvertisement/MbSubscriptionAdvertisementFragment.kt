/*
 * Shows a subscription upgrade screen driven by two view models. On view creation it asks its own
 * view model to load a SubscriptionConfiguration, then renders that configuration's image, title
 * and HTML subtitle when the value is observed. Tapping continue passes the guest view model's
 * isAccepted() result to postAdvertisementState. The resulting viewState either restarts the
 * activity to main or calls acceptPolicy on the guest view model. The guest view model is scoped
 * to the activity, so its state is shared beyond this fragment, while the binding exists only
 * between onCreateView and onDestroyView.
 */
package es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.fragments.subscriptionAdvertisement

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import es.zenvivex.laligatv.mobile.features.guestMode.MbGuestSubscriptionsParentViewModel
import es.zenvivex.laligatvott.remotedata.dto.subscriptionConfiguration.SubscriptionConfiguration
import ag.BaseFragment
import app.extensions2.getLocalizedDtoText
import imageloading.loadImage
import app.binding.SubscriptionAdvertisementBinding
import image2.PlainImageLoader
import app.ui2.restartToMain

class MbSubscriptionAdvertisementFragment : BaseFragment() {

    val viewModel: MbSubscriptionAdvertisementViewModel by viewModels()

    private val guestViewModel: MbGuestSubscriptionsParentViewModel by activityViewModels()

    private var _binding: SubscriptionAdvertisementBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView.
     */
    val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = SubscriptionAdvertisementBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is dropped here to stop holding the
        // destroyed view hierarchy.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Loading starts before the observers below are registered.
        viewModel.loadConfiguration()

        bindClickListeners()
        observeNavigationEvents()
        observeConfiguration()
    }

    fun bindClickListeners() {
        binding.continueButton.continueButton.setOnClickListener { onUpgradeClick() }
    }

    /**
     * The acceptance flag is read from the activity-scoped guest view model at the moment of the
     * click.
     */
    private fun onUpgradeClick() = viewModel.postAdvertisementState(guestViewModel.isAccepted())

    private fun observeNavigationEvents() {
        // Observing with viewLifecycleOwner ties delivery to the view's lifetime, so callbacks
        // never touch a cleared binding.
        viewModel.viewState.observe(viewLifecycleOwner) { goTo: SubscriptionAdvertisementState ->
            when (goTo) {
                SubscriptionAdvertisementState.MemberState -> activity.restartToMain()
                SubscriptionAdvertisementState.GuestState -> guestViewModel.acceptPolicy()
            }
        }
    }

    private fun observeConfiguration() {
        viewModel.subscriptionConfig.observe(viewLifecycleOwner) { config ->
            renderConfiguration(config!!)
        }
    }

    fun renderConfiguration(config: SubscriptionConfiguration) {
        val imageView = binding.subscriptionsWeb.subscriptionsImage
        // The image URL, title and subtitle each take the localized variant of their configuration
        // field.
        val imageUrl = config.images.profile.getLocalizedDtoText()
        loadImage(PlainImageLoader(imageView, imageUrl))

        binding.subscriptionsWeb.title.text = config.texts.subscriptionsUpgradeToPlus.getLocalizedDtoText()

        // The subtitle is parsed as HTML in legacy mode, so markup in the configured text appears
        // styled instead of as literal tags.
        binding.subscriptionsWeb.subtitle.text =
            HtmlCompat.fromHtml(config.texts.subscriptionsWebRedirection.getLocalizedDtoText(), HtmlCompat.FROM_HTML_MODE_LEGACY)
    }
}
