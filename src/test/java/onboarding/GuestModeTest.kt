package onboarding

import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import es.zenvivex.laligatv.R
import es.zenvivex.laligatv.mobile.features.guestMode.MbGuestSignInFragment
import es.zenvivex.laligatv.mobile.features.guestMode.MbGuestSubscriptionsParentFragment
import es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.fragments.subscriptionAdvertisement.MbSubscriptionAdvertisementFragment
import es.zenvivex.laligatvott.domain.enums.TabTypesBO
import main.MainScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.UserTap

/**
 * Job 6: a guest who explored from the start plays a paid video of a list; the app offers to log in or subscribe,
 * and subscribing opens the guest flow: the guest signs up in the browser, the flow advertises the subscription
 * (the splash loaded the plans on offer), and Continue accepts the policy for the signed-in user and plays the video.
 */
@RunWith(RobolectricTestRunner::class)
class GuestModeTest {

    private fun guestFlow(activity: FragmentActivity) =
        (activity.supportFragmentManager.findFragmentByTag("guest_subscription_fragment") as MbGuestSubscriptionsParentFragment?)
            ?.takeIf { it.view != null }?.childFragmentManager?.primaryNavigationFragment?.childFragmentManager?.primaryNavigationFragment

    private fun sheet(activity: FragmentActivity) =
        activity.supportFragmentManager.findFragmentByTag("subscription_guest_dialog") as DialogFragment?

    @Test
    fun guestPlayingAPaidVideoIsOfferedToLogInOrSubscribe() {
        val backend = stubs.backend.BackendStub.start()
        try {
            val (activity, handler) = Onboarding.exploreAsGuest(backend)
            Onboarding.installBrowser()
            val list = MainScreen.tab(handler, TabTypesBO.HOME).requireView().findViewById<RecyclerView>(R.id.rv_schedules)
            UserTap.tap(MainScreen.videoRow(list, "Full match: North City FC vs River Valley United")!!) // v-vod-paid
            assertTrue(backend.recentRequests().toString(), Onboarding.waitFor { sheet(activity)?.view != null })
            val view = sheet(activity)!!.requireView()
            assertTrue(view.findViewById<View>(R.id.btn_log_in).isShown)
            UserTap.tap(view.findViewById(R.id.btn_subscribe))
            assertTrue(Onboarding.waitFor { guestFlow(activity) is MbGuestSignInFragment && shadowOf(activity).peekNextStartedActivity() != null })
            Onboarding.signInInBrowser(activity, "dana@example.test", "dana-pass-4")  // the sign-up page creates the account
            assertTrue(backend.recentRequests().toString(), Onboarding.waitFor {
                guestFlow(activity) is MbSubscriptionAdvertisementFragment && Onboarding.component.userDataSource().getCurrentUser()?.contactEmail == "dana@example.test"
            })
            UserTap.tap(guestFlow(activity)!!.requireView().findViewById(R.id.btn_continue))  // the policy is accepted for the fan, the guest flow closes and the video plays again
            assertTrue(backend.recentRequests().toString(), Onboarding.waitFor {
                activity.supportFragmentManager.findFragmentByTag("guest_subscription_fragment") == null &&
                    activity.supportFragmentManager.findFragmentByTag("video_player_fragment") != null
            })
            assertTrue(backend.recentRequests().any { it.startsWith("POST /api/v1/fan/me/policies?") && it.endsWith("200 OK") })
        } finally {
            backend.stop()
        }
    }

    /** Dark mode switched, the guest signs up: the fan's products are asked for by the sign-in and the screen shown, not by the screen left. */
    @Test
    fun screenLeftForDarkModeAsksForNoProducts() {
        val backend = stubs.backend.BackendStub.start()
        try {
            Onboarding.exploreAsGuest(backend)
            Onboarding.installBrowser()
            RuntimeEnvironment.setQualifiers("+night")
            MainScreen.controller.recreate()
            val activity = MainScreen.controller.get()
            fun list() = MainScreen.tab(activity.handlerFragment!!, TabTypesBO.HOME).view?.findViewById<RecyclerView>(R.id.rv_schedules)
            assertTrue(Onboarding.waitFor { list()?.let { MainScreen.videoRow(it, "Full match: North City FC vs River Valley United") } != null })
            UserTap.tap(MainScreen.videoRow(list()!!, "Full match: North City FC vs River Valley United")!!)
            assertTrue(backend.recentRequests().toString(), Onboarding.waitFor { sheet(activity)?.view != null })
            UserTap.tap(sheet(activity)!!.requireView().findViewById(R.id.btn_subscribe))
            assertTrue(Onboarding.waitFor { guestFlow(activity) is MbGuestSignInFragment && shadowOf(activity).peekNextStartedActivity() != null })
            Onboarding.signInInBrowser(activity, "dana@example.test", "dana-pass-4")
            assertTrue(Onboarding.waitFor { guestFlow(activity) is MbSubscriptionAdvertisementFragment })
            repeat(20) { Onboarding.idle() }
            // once for the sign-in, once for the main screen shown
            assertEquals(2, backend.recentRequests().count { it.startsWith("GET /api/fans/me/products") })
        } finally {
            backend.stop()
        }
    }
}
