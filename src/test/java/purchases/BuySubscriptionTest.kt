package purchases

import es.zenvivex.laligatv.R
import es.zenvivex.laligatv.mobile.features.purchases.SubscriptionFragment
import es.zenvivex.laligatv.mobile.features.purchases.selectPlan.MbSelectPlanFragment
import onboarding.Onboarding
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import profile.ProfileTab

/** Job 1 on a device with Google Play services: the profile's subscription entry lists the stand-in's plans. */
@RunWith(RobolectricTestRunner::class)
class BuySubscriptionTest {
    @get:Rule val playServices = testing.ShadowPlayServices.On()
    private lateinit var backend: stubs.backend.BackendStub
    @Before fun start() { backend = stubs.backend.BackendStub.start(); Purchases.splashToMain(backend) }
    @After fun stop() = backend.stop()

    @Test
    fun profileEntryListsThePlans() {
        val profile = ProfileTab.open(backend)
        ProfileTab.clickEntry(profile, R.string.subscription_title)
        val fm = profile.requireActivity().supportFragmentManager
        assertTrue(Onboarding.waitFor { fm.fragments.any { it is SubscriptionFragment && it.view != null } })
        assertTrue(Onboarding.waitFor { main.MainScreen.fragments(fm).any { it is MbSelectPlanFragment && it.view != null } })
        val plans = main.MainScreen.fragments(fm).filterIsInstance<MbSelectPlanFragment>().first()
        assertTrue(Onboarding.waitFor { (plans.binding.productsList.adapter?.itemCount ?: 0) > 0 })
    }
}
