package onboarding

import android.view.View
import androidx.fragment.app.DialogFragment
import es.zenvivex.laligatv.R
import es.zenvivex.laligatv.mobile.features.guestMode.MbGuestSubscriptionFragment
import es.zenvivex.laligatv.mobile.features.guestMode.MbGuestSubscriptionsParentFragment
import es.zenvivex.laligatvott.domain.model.VideoBO
import es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.fragments.subscriptionAdvertisement.MbSubscriptionAdvertisementFragment
import es.zenvivex.laligatvott.common.activities.SplashActivityViewModel
import main.MainScreen
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 6: a guest whose video needs a subscription is offered to log in or subscribe; logging in opens the guest flow. */
@RunWith(RobolectricTestRunner::class)
class GuestModeTest {

    private fun guestFlow(activity: androidx.fragment.app.FragmentActivity) =
        (activity.supportFragmentManager.findFragmentByTag("guest_subscription_fragment") as MbGuestSubscriptionsParentFragment?)
            ?.takeIf { it.view != null }?.childFragmentManager?.primaryNavigationFragment?.childFragmentManager?.primaryNavigationFragment

    private fun sheet(activity: androidx.fragment.app.FragmentActivity) =
        activity.supportFragmentManager.findFragmentByTag("subscription_guest_dialog") as DialogFragment?

    @Test
    fun guestIsOfferedToLogInOrSubscribe() {
        val backend = stubs.backend.BackendStub.start()
        try {
            val (activity, _) = MainScreen.open()
            // What the player does when a guest's playback answers that a subscription is needed.
            activity.showSubscriptionGuestDialog(VideoBO(id = "v-101", name = "Final"))
            assertTrue(Onboarding.waitFor { sheet(activity)?.view != null })
            val view = sheet(activity)!!.requireView()
            assertTrue(view.findViewById<View>(R.id.btn_subscribe).isShown)
            view.findViewById<View>(R.id.btn_log_in).performClick()
            assertTrue(Onboarding.waitFor { guestFlow(activity) is MbGuestSubscriptionFragment })
        } finally {
            backend.stop()
        }
    }

    /** With plans on offer (the splash has loaded them) and none bought, subscribing shows the subscription advertisement. */
    @Test
    fun withPlansOnOfferSubscribingShowsTheAdvertisement() {
        val backend = stubs.backend.BackendStub.start()
        try {
            val (activity, _) = MainScreen.open()
            (Onboarding.component.createViewModel(SplashActivityViewModel::class.java) as SplashActivityViewModel).getProducts()
            assertTrue(Onboarding.waitFor { backend.recentRequests().any { it.startsWith("GET /api/programTypes") } })
            activity.showSubscriptionGuestDialog(VideoBO(id = "v-101", name = "Final"))
            assertTrue(Onboarding.waitFor { sheet(activity)?.view != null })
            sheet(activity)!!.requireView().findViewById<View>(R.id.btn_subscribe).performClick()
            assertTrue(Onboarding.waitFor { guestFlow(activity) is MbSubscriptionAdvertisementFragment })
            assertTrue(guestFlow(activity)!!.requireView().findViewById<View>(R.id.btn_continue).isShown)
        } finally {
            backend.stop()
        }
    }
}
