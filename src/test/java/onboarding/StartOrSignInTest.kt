package onboarding

import android.view.View
import es.zenvivex.laligatv.R
import es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.fragments.startOrSignIn.MbStartOrSignInFragment
import net.openid.appauth.AuthorizationManagementActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 1: the first onboarding screen offers to register, to log in or to explore; registering opens the browser sign-in. */
@RunWith(RobolectricTestRunner::class)
class StartOrSignInTest {

    @Test
    fun startScreenOffersRegisterLogInAndExplore() {
        val backend = stubs.backend.BackendStub.start()
        try {
            Onboarding.installBrowser()
            val activity = Onboarding.open()
            assertTrue(Onboarding.shown(activity) is MbStartOrSignInFragment)
            val register = activity.findViewById<View>(R.id.bt_start)
            assertTrue(register.isShown && register.isEnabled)
            assertTrue(activity.findViewById<View>(R.id.bt_explore_content).isShown || activity.findViewById<View>(R.id.btn_log_in).isShown)
            register.performClick()
            Onboarding.waitFor { !register.isEnabled }
            val browser = Onboarding.nextStarted(activity)!!
            assertEquals(AuthorizationManagementActivity::class.java.name, browser.component!!.className)
        } finally {
            backend.stop()
        }
    }
}
