/*
 * Shows a subscription upgrade screen. onCreateView inflates the binding and onViewCreated sets
 * the analytics hierarchy and then fills the image, title and HTML subtitle from
 * AppConfigProvider. onDestroyView releases the binding.
 */
package channel.ui

import analytics.ScreenHierarchyMapper
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import app.binding.SubscriptionDisabledBinding
import app.extensions2.getLocalizedDtoText
import config.AppConfigProvider
import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames
import es.zenvivex.laligatv.R
import image2.ContextImageLoader
import imageloading.ImageLoader
import ui.fragment.BaseViewFragment

class SubscriptionPlusFragment : BaseViewFragment() {

    /**
     * This is non-null only between onCreateView and onDestroyView, and clearing it stops the
     * fragment from holding the destroyed view tree.
     */
    private var binding: SubscriptionDisabledBinding? = null

    override val title: String get() = getString(R.string.subscription_plus)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {

        binding = SubscriptionDisabledBinding.inflate(inflater, container, false)
        rootView = binding?.root as View
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        analyticsHierarchy =
            ScreenHierarchyMapper(
                CommonScreenNames.PERFIL_SUSCRIBETE
            ).buildHierarchy()
        // The let block does nothing if the binding has already been cleared.
        binding?.let {
            ContextImageLoader(it.subscriptionsWeb.subscriptionsImage,
                AppConfigProvider.config.images.subscriptionNeededDialog.getLocalizedDtoText())
                .let(ImageLoader::load)

            it.subscriptionsWeb.title.text = AppConfigProvider.config.texts.subscriptionsUpgradeToPlus.getLocalizedDtoText()
            // The config text is parsed as HTML so that its markup shows as styled text rather
            // than raw tags.
            it.subscriptionsWeb.subtitle.text = HtmlCompat.fromHtml(AppConfigProvider.config.texts.subscriptionsWebRedirection.getLocalizedDtoText(), HtmlCompat.FROM_HTML_MODE_LEGACY)
            // The title's default styling is overridden after its text is set: the default
            // typeface at size 14.
            it.subscriptionsWeb.title.typeface = Typeface.DEFAULT
            it.subscriptionsWeb.title.textSize = 14f
        }
    }
}
