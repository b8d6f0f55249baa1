package onboarding

import android.view.View
import es.zenvivex.laligatv.R
import es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.fragments.startOrSignIn.MbStartOrSignInFragment
import net.openid.appauth.AuthorizationManagementActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.UserTap

/**
 * Job 1: the first onboarding screen offers to register, to log in or to explore; registering creates the account
 * in the browser (an e-mail already taken is refused), and the app runs its registration steps; exploring goes
 * through the onboarding steps to the main screen as a guest.
 */
@RunWith(RobolectricTestRunner::class)
class StartOrSignInTest {

    @Test
    fun registeringCreatesTheAccount() {
        val backend = stubs.backend.BackendStub.start()
        try {
            Onboarding.installBrowser()
            val activity = Onboarding.open()
            assertTrue(Onboarding.shown(activity) is MbStartOrSignInFragment)
            val register = activity.findViewById<View>(R.id.bt_start)
            assertTrue(register.isShown && register.isEnabled)
            assertTrue(activity.findViewById<View>(R.id.bt_explore_content).isShown || activity.findViewById<View>(R.id.btn_log_in).isShown)
            UserTap.tap(register)
            Onboarding.waitFor { !register.isEnabled }
            assertEquals(AuthorizationManagementActivity::class.java.name, shadowOf(activity).peekNextStartedActivity()!!.component!!.className)
            val refused = Onboarding.signInInBrowser(activity, "ana@example.test", "new-pass-1")
            assertTrue(refused, "An account with this email already exists." in refused!!)
            // The user gave up: the app shows its buttons again (each takes a tap a second after the last).
            assertTrue(Onboarding.waitFor { register.isEnabled && register.isClickable })
            UserTap.tap(register)
            assertNull(Onboarding.signInInBrowser(activity, "carla@example.test", "carla-pass-3"))
            // A new user's token: the registration steps send the country (and language) of the new account.
            assertTrue(backend.recentRequests().toString(), Onboarding.waitFor {
                backend.recentRequests().any { it.startsWith("PUT /api/v1/fan/me ") && it.endsWith("200 OK") }
            })
            assertEquals("carla@example.test", Onboarding.component.userDataSource().getCurrentUser()?.contactEmail)
            // The stored user keeps both the country and the language (the device's, en-US) after the registration steps.
            val user = { Onboarding.component.userDataSource().getCurrentUser() }
            Onboarding.waitFor { user()?.language == "en" && user()?.country == "us" }
            repeat(20) { Onboarding.idle() }
            assertEquals("us" to "en", user()?.country to user()?.language)
        } finally {
            backend.stop()
        }
    }

    @Test
    fun exploringReachesTheMainScreenAsAGuest() {
        val backend = stubs.backend.BackendStub.start()
        try {
            val (_, handler) = Onboarding.exploreAsGuest(backend)
            assertTrue(handler.viewPager.adapter!!.itemCount > 0)
            assertTrue(Onboarding.component.userDataSource().getCurrentUser()?.idUser.isNullOrEmpty())  // a guest
        } finally {
            backend.stop()
        }
    }
}
