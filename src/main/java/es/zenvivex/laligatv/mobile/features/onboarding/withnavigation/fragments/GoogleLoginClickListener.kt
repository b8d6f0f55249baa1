/*
 * Google counterpart of the Facebook listener. It shows the loading overlay, disables the login
 * buttons, marks Google as the selected network, logs the login event and hands over to
 * startSocialLogin.
 */
package es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.fragments

import android.view.View
import app.base.common.databinding.SignInBinding
import app.base.common.platform.analytics.Analytics
import app.base.common.platform.analytics.TrackingEvent
import app.base.common.platform.analytics.events.TrackingAction
import app.base.common.platform.analytics.events.TrackingScreen
import app.base.common.platform.social.SocialNetwork

internal class GoogleLoginClickListener(
    private val binding: SignInBinding,
    private val fragment: MbSignInFragment,
) : View.OnClickListener {
    override fun onClick(buttonView: View) {
        binding.llLoading.visibility = View.VISIBLE
        fragment.setButtonsEnabled(false)
        fragment.setSelectedNetwork(SocialNetwork.GOOGLE)

        // The network is read back from the fragment, so this call depends on setSelectedNetwork
        // having run just above.
        Analytics.trackEvent(
            "${TrackingAction.LOGIN}_${fragment.currentSocialNetwork().telemetryName}",
            null,
            TrackingEvent(TrackingScreen.LOGIN_HOME).build()
        )

        fragment.startSocialLogin(SocialNetwork.GOOGLE)
    }
}
