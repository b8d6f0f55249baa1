/*
 * Shows the onboarding start screen, which offers a register row and a login row. It sets
 * different visible sections and images depending on whether the subscription is active. The view
 * binding is inflated in onCreateView and stored in the lateinit field. onViewCreated then fills
 * the views and wires the click listeners, so both helpers depend on that binding and view already
 * existing. The PORTADA screen event is sent from onResume. Each row click records an auth event
 * and a labelled analytics event before navigating to the register or login destination.
 */
package es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import es.zenvivex.laligatv.R
import es.zenvivex.laligatvott.common.models.dto.subscription.configuration.SubscriptionConfigurationProvider
import app.core.mobile.ui.features.onboarding.flow.start.StartOrSignInDirections
import app.core.common.services.analytics.Analytics
import app.core.common.services.analytics.ScreenEvent
import app.core.common.services.analytics.model.ScreenName
import app.core.common.services.analytics.model.TrackingLabel
import app.core.common.services.tracking.AuthTracker
import app.core.common.services.auth.AuthEvent
import app.core.common.services.images.loader.ImageLoader
import app.core.common.databinding.MobileActivityStartOrSignInBinding
import app.core.common.navigation.NavigationHelper
import app.core.common.user.subscription.SubscriptionStatus

class MbStartOrSignInFragment: Fragment() {

    //region null
    lateinit var binding: MobileActivityStartOrSignInBinding
    //endregion

    //region onCreate
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = MobileActivityStartOrSignInBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Because this is sent in onResume, the screen event fires every time the fragment comes
        // back to the foreground, not just when it is first created.
        Analytics.instance.track(event = ScreenEvent(ScreenName.PORTADA).build())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The subscription views are filled before the listeners are set. Both calls rely on the
        // view that onCreateView has just produced.
        updateSubscriptionViews()
        setupClickListeners()
    }
    //endregion

    //region Auxiliar
    fun updateSubscriptionViews() {
        // The configuration is read once, so every image URL below comes from the same snapshot.
        val subscriptionConfiguration = SubscriptionConfigurationProvider.subscriptionConfiguration

        // Active subscription: show the subscriptions section, hide llFree, and load four images.
        // Otherwise the visibilities are swapped and only the welcome image is loaded, using the
        // welcomeFree URL.
        if(SubscriptionStatus.isActive()) {
            binding.subscriptions.visibility = View.VISIBLE
            binding.llFree.visibility = View.GONE
            binding.ivFreeCompetitions.let {
                ImageLoader(view = it, url = subscriptionConfiguration.images.freeCompetitions.toString()).load()
            }
            binding.ivPlusCompetitions.let {
                ImageLoader(view = it, url = subscriptionConfiguration.images.plusCompetitions.toString()).load()
            }
            binding.welcomeImage.let {
                // The welcome image uses loadFit, while the other images use load.
                ImageLoader(view = it, url = subscriptionConfiguration.images.welcome.toString()).loadFit()
            }
            binding.plus.let {
                // The URL is plain string concatenation with no separator, so a base of "a/" gives
                // "a/Plus.png". The base must already end where the file name should begin.
                ImageLoader(view = it, url = subscriptionConfiguration.baseProductImage + "Plus.png").load()
            }

        } else {
            binding.subscriptions.visibility = View.GONE
            binding.llFree.visibility = View.VISIBLE
            binding.welcomeImage.let {
                ImageLoader(view = it, url = subscriptionConfiguration.images.welcomeFree.toString()).loadFit()
            }
        }

    }

    fun setupClickListeners() {
        // The view is looked up with requireView instead of the binding. This is only reached from
        // onViewCreated, so a view exists at that point.
        requireView().findViewById<LinearLayout>(R.id.ll_register).setOnClickListener {
            // Tracking runs before navigation: first the auth event, then the REGISTRO-labelled
            // screen event with a null eventLabel.
            AuthTracker.instance.track(AuthEvent.REGISTRATION)
            Analytics.instance.trackWithLabel(TrackingLabel.REGISTRO.toString(), eventLabel = null, event = ScreenEvent(screen = ScreenName.PORTADA).build())
            //Navigate to register
            NavigationHelper.navigate(findNavController(), StartOrSignInDirections.toRegister())
        }

        requireView().findViewById<LinearLayout>(R.id.ll_login).setOnClickListener {
            // Same order as the register row, using the LOGIN auth event and the LOGIN label.
            AuthTracker.instance.track(AuthEvent.LOGIN)
            Analytics.instance.trackWithLabel(TrackingLabel.LOGIN.toString(), eventLabel = null, event = ScreenEvent(screen = ScreenName.PORTADA).build())
            //Navigate to login
            NavigationHelper.navigate(findNavController(), StartOrSignInDirections.toLogin())
        }
    }
    //endregion

}
