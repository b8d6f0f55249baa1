/*
 * Handles the mail login button. It shows loading, disables the buttons, marks mail as selected
 * and logs a fixed PreMail event, then navigates to the mail sign-in screen instead of starting a
 * social login.
 */
package es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.fragments

import android.view.View
import androidx.navigation.fragment.findNavController
import app.base.client.mobile.ui.onboarding.navigation.signin.MbSignInFragmentDirections
import app.base.common.databinding.SignInBinding
import app.base.common.platform.analytics.Analytics
import app.base.common.platform.analytics.TrackingEvent
import app.base.common.platform.analytics.events.TrackingAction
import app.base.common.platform.analytics.events.TrackingScreen
import app.base.common.platform.social.SocialNetwork

internal class MailLoginClickListener(
    private val binding: SignInBinding,
    private val fragment: MbSignInFragment,
) : View.OnClickListener {
    override fun onClick(buttonView: View) {
        binding.llLoading.visibility = View.VISIBLE
        fragment.setButtonsEnabled(false)
        fragment.setSelectedNetwork(SocialNetwork.MAIL)

        Analytics.trackEvent(
            "${TrackingAction.LOGIN}_PreMail",
            null,
            TrackingEvent(TrackingScreen.LOGIN_HOME).build()
        )

        val direction = MbSignInFragmentDirections.actionMbSignInFragmentToMbSignInWithMailFragment()
        // The from argument is copied so the mail screen gets the same origin; reading navArgs
        // throws if the fragment has no arguments.
        direction.setFrom(fragment.navArgs.getFrom())
        fragment.findNavController().navigate(direction)

        // The overlay is hidden right after navigate returns, but the buttons stay disabled until
        // the sign-in fragment resumes.
        binding.llLoading.visibility = View.GONE
    }
}
