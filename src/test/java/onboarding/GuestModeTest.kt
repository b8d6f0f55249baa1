package onboarding

import android.view.View
import androidx.fragment.app.DialogFragment
import es.zenvivex.laligatv.R
import es.zenvivex.laligatv.mobile.features.guestMode.MbGuestSubscriptionFragment
import es.zenvivex.laligatv.mobile.features.guestMode.MbGuestSubscriptionsParentFragment
import es.zenvivex.laligatvott.domain.model.VideoBO
import main.MainScreen
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 6: a guest whose video needs a subscription is offered to log in or subscribe; logging in opens the guest flow. */
@RunWith(RobolectricTestRunner::class)
class GuestModeTest {

    @Test
    fun guestIsOfferedToLogInOrSubscribe() {
        val backend = stubs.backend.BackendStub.start()
        try {
            val (activity, _) = MainScreen.open()
            // What the player does when a guest's playback answers that a subscription is needed.
            activity.showSubscriptionGuestDialog(VideoBO(id = "v-101", name = "Final"))
            val sheet = { activity.supportFragmentManager.findFragmentByTag("subscription_guest_dialog") as DialogFragment? }
            assertTrue(Onboarding.waitFor { sheet()?.view != null })
            val view = sheet()!!.requireView()
            assertTrue(view.findViewById<View>(R.id.btn_subscribe).isShown)
            view.findViewById<View>(R.id.btn_log_in).performClick()
            val guest = { activity.supportFragmentManager.findFragmentByTag("guest_subscription_fragment") as MbGuestSubscriptionsParentFragment? }
            assertTrue(Onboarding.waitFor {
                guest()?.view != null && guest()!!.childFragmentManager.primaryNavigationFragment
                    ?.childFragmentManager?.primaryNavigationFragment is MbGuestSubscriptionFragment
            })
        } finally {
            backend.stop()
        }
    }
}
