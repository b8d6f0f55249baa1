package onboarding

import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import es.zenvivex.laligatv.R
import es.zenvivex.laligatv.mobile.features.guestMode.MbGuestSubscriptionsParentFragment
import es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.fragments.subscriptionAdvertisement.MbSubscriptionAdvertisementFragment
import es.zenvivex.laligatvott.domain.enums.TabTypesBO
import main.MainScreen
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Job 6: a guest who explored from the start plays a paid video of a list; the app offers to log in or subscribe,
 * and subscribing opens the guest flow, which advertises the subscription (the splash loaded the plans on offer).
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
            val list = MainScreen.tab(handler, TabTypesBO.HOME).requireView().findViewById<RecyclerView>(R.id.rv_schedules)
            MainScreen.videoRow(list, "Full match: North City FC vs River Valley United")!!.performClick() // v-vod-paid
            assertTrue(backend.recentRequests().toString(), Onboarding.waitFor { sheet(activity)?.view != null })
            val view = sheet(activity)!!.requireView()
            assertTrue(view.findViewById<View>(R.id.btn_log_in).isShown)
            view.findViewById<View>(R.id.btn_subscribe).performClick()
            assertTrue(Onboarding.waitFor { guestFlow(activity) is MbSubscriptionAdvertisementFragment })
            assertTrue(guestFlow(activity)!!.requireView().findViewById<View>(R.id.btn_continue).isShown)
        } finally {
            backend.stop()
        }
    }
}
