package onboarding

import android.view.View
import es.zenvivex.laligatv.R
import es.zenvivex.laligatv.mobile.features.enums.OnboardingModes
import es.zenvivex.laligatv.mobile.features.main.MbMainActivity
import es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.fragments.MbSelectSportsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Job 5: skipping the sports ends onboarding at its subscription step; with no plan on offer yet (a new install
 * has loaded none) it hands over to the main screen, which ends the onboarding mode the plans screens read.
 */
@RunWith(RobolectricTestRunner::class)
class OnboardingEndTest {

    @Test
    fun subscriptionStepHandsOverToTheMainScreen() {
        val backend = stubs.backend.BackendStub.start()
        try {
            Onboarding.installBrowser()
            val activity = Onboarding.open()
            Onboarding.logIn(activity, "ana@example.test", "ana-pass-1")
            assertTrue(Onboarding.waitFor { Onboarding.shown(activity) is MbSelectSportsFragment })
            assertEquals(OnboardingModes.LOGIN, OnboardingModeTracker.getOnboardingMode())
            activity.findViewById<View>(R.id.skip_button).performClick()
            assertTrue(Onboarding.waitFor { shadowOf(activity).peekNextStartedActivity() != null })
            val main = Onboarding.nextStarted(activity)!!
            assertEquals(MbMainActivity::class.java.name, main.component!!.className)
            assertTrue(activity.isFinishing)
            Robolectric.buildActivity(MbMainActivity::class.java, main).setup()
            assertEquals(OnboardingModes.NONE, OnboardingModeTracker.getOnboardingMode())
        } finally {
            backend.stop()
        }
    }
}
