/*
 * Shows a subscription advertisement built from the subscription configuration: an image, a
 * plain-text title and an HTML subtitle. Its continue button opens the subscription flow. The
 * binding is nullable and lives only between onCreateView and onDestroyView, so the fragment does
 * not hold views after its view is destroyed. onViewCreated fills everything inside binding?.let
 * and then sends the SUSCRIPCION_SUSCRIBETE screen event.
 */
package es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import es.zenvivex.laligatv.R
import es.zenvivex.laligatvott.common.models.dto.subscription.configuration.SubscriptionConfigurationProvider
import app.core.mobile.ui.features.subscription.SubscriptionNavigator
import app.core.common.services.analytics.Analytics
import app.core.common.services.analytics.ScreenEvent
import app.core.common.services.analytics.model.ScreenName
import app.core.common.services.images.Images
import app.core.common.services.images.loader.ImageRequest
import app.core.common.databinding.MobileSubscriptionAdvertisementFragmentBinding

class MbSubscriptionAdvertisementFragment: Fragment() {

    //region null
    private var binding: MobileSubscriptionAdvertisementFragmentBinding? = null
    //endregion

    //region onCreate
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = MobileSubscriptionAdvertisementFragmentBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the destroyed view hierarchy. Any later access must go through the null-safe
        // binding.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The binding was just set in onCreateView. If it were null, the images, texts and click
        // listener would all be skipped, but the screen event below would still be tracked.
        binding?.let {
            it.layoutSubscriptionsWeb.ivSubscriptionsImage.let { imageView ->
                Images.load(
                    ImageRequest(
                        into = imageView,
                        resource = SubscriptionConfigurationProvider.subscriptionConfiguration.images.subscriptions.toString()
                    )
                )
            }


            it.layoutSubscriptionsWeb.tvOnboardingSubscriptionsTitle.text = SubscriptionConfigurationProvider.subscriptionConfiguration.texts.title.toString()
            // Only the subtitle is parsed as HTML, in legacy mode; the title is set as plain text.
            it.layoutSubscriptionsWeb.tvOnboardingSubscriptionsSubtitle.text = HtmlCompat.fromHtml(SubscriptionConfigurationProvider.subscriptionConfiguration.texts.subtitle.toString(), HtmlCompat.FROM_HTML_MODE_LEGACY)

            // The button is found through the view argument rather than the binding.
            view.findViewById<LinearLayout>(R.id.ll_continue_button).setOnClickListener {
                //Move to subscriptions
                SubscriptionNavigator.instance.openSubscriptionFlow(activity)
            }
        }

        // Sent from onViewCreated, so it fires once each time the view is created, not on every
        // resume.
        Analytics.instance.track(event =
        ScreenEvent(screen = ScreenName.SUSCRIPCION_SUSCRIBETE).build())

    }
    //endregion

}
