package onboarding

import android.view.View
import es.zenvivex.laligatv.R
import es.zenvivex.laligatv.mobile.features.enums.OnboardingModes
import es.zenvivex.laligatv.mobile.features.purchases.MbPurchaseSubscriptionOnBoardingFragment
import es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.fragments.MbSelectSportsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import main.MainScreen
import es.zenvivex.laligatv.mobile.features.purchases.selectPlan.MbSelectPlanFragment
import org.junit.runner.RunWith
import testing.UserTap
import org.robolectric.RobolectricTestRunner

/**
 * Job 5: a user who logged in and skips the sports ends onboarding at its subscription step; with the plans the
 * splash loaded on offer and none bought, it opens the plans screen (Play services on), which lists the stand-in's plans.
 */
@RunWith(RobolectricTestRunner::class)
class OnboardingEndTest {

    @get:Rule val playServices = testing.ShadowPlayServices.On()

    @Test
    fun subscriptionStepOpensThePlans() {
        val backend = stubs.backend.BackendStub.start()
        try {
            Onboarding.installBrowser()
            val activity = Onboarding.open()
            Onboarding.logIn(activity, "ana@example.test", "ana-pass-1")
            assertTrue(Onboarding.waitFor { Onboarding.shown(activity) is MbSelectSportsFragment })
            assertEquals(OnboardingModes.LOGIN, OnboardingModeTracker.getOnboardingMode())
            UserTap.tap(activity.findViewById(R.id.skip_button))
            assertTrue(backend.recentRequests().toString(), Onboarding.waitFor { Onboarding.shown(activity) is MbPurchaseSubscriptionOnBoardingFragment })
            val shown = { MainScreen.fragments(activity.supportFragmentManager).filterIsInstance<MbSelectPlanFragment>().firstOrNull { it.view != null } }
            assertTrue(Onboarding.waitFor { (shown()?.binding?.productsList?.adapter?.itemCount ?: 0) > 0 })
            val texts = MainScreen.texts(shown()!!.view)
            assertTrue(texts.toString(), "All live football and basketball" in texts && "9.99 €/month" in texts) // prod-premium, monthly
            val skip = activity.findViewById<View>(R.id.btn_skip)  // the plans step can be skipped
            UserTap.assertShown(skip)
            assertEquals(listOf(activity.getString(R.string.skip_onboarding)), UserTap.words(skip))
        } finally {
            backend.stop()
        }
    }
}
