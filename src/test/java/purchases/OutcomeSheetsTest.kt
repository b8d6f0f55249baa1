package purchases

import androidx.fragment.app.Fragment
import app.config4.ConfigStore
import app.mapper.toDomainUser
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import es.zenvivex.laligatv.R
import es.zenvivex.laligatv.mobile.features.purchases.MbSheetPurchaseError
import es.zenvivex.laligatv.mobile.features.purchases.MbSheetPurchaseSuccess
import es.zenvivex.laligatv.mobile.features.purchases.SubscriptionFragment
import onboarding.Onboarding
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import profile.ProfileTab

/**
 * Job 5: the outcome sheets of a subscription purchase. There is no store under Robolectric, so the test stands in for it:
 * it hands the purchase screen the store's paid purchase; the app posts it and waits for the WebSocket's confirmation.
 */
@RunWith(RobolectricTestRunner::class)
class OutcomeSheetsTest {
    private lateinit var backend: stubs.backend.BackendStub
    @After fun stop() = backend.stop()

    @Before fun start() { backend = stubs.backend.BackendStub.start(); main.MainScreen.splashToMain(backend) }

    /** Opens the profile's purchase screen and gives it a paid store purchase of [sku]: the screen's fragment manager. */
    private fun buy(sku: String): androidx.fragment.app.FragmentManager {
        val profile = ProfileTab.open(backend)
        ProfileTab.clickEntry(profile, R.string.subscription_title)
        val fm = profile.requireActivity().supportFragmentManager
        Onboarding.waitFor { fm.fragments.any { it is SubscriptionFragment && it.view != null } }
        val screen = fm.fragments.filterIsInstance<SubscriptionFragment>().first()
        val user = ProfileTab.signedIn(backend).toDomainUser()
        val details = ProductDetails::class.java.getDeclaredConstructor(String::class.java).apply { isAccessible = true }
            .newInstance("""{"productId":"$sku","type":"subs","title":"Premium","name":"Premium","description":"","packageName":"es.zenvivex.laligatv"}""")
        val purchase = Purchase("""{"orderId":"GPA.test-$sku","purchaseToken":"${"t".repeat(100)}$sku","productId":"$sku","purchaseState":1}""", "")
        // What the store's purchase flow leaves behind (launchPurchase keeps the product and user before the store answers).
        screen.parentViewModel.also { it.productDetailsPurchase = details; it.user = user }
        screen.websocketViewModel.startPurchase(purchase, details, user, false)
        return fm
    }

    /** The [sheet] opens and the user reads its [title]. */
    private fun shows(fm: androidx.fragment.app.FragmentManager, sheet: Class<out Fragment>, title: Int): Boolean {
        Onboarding.waitFor { fm.fragments.any { sheet.isInstance(it) && it.view != null } }
        val shown = fm.fragments.first { sheet.isInstance(it) }
        Purchases.assertShows(shown, title)
        return true
    }

    @Test
    fun confirmedPurchaseShowsTheSuccessSheet() {
        assertTrue(shows(buy("stub.premium.monthly"), MbSheetPurchaseSuccess::class.java, R.string.purchase_success_title))
        assertTrue(backend.recentRequests().toString(), backend.recentRequests().any { it.startsWith("POST /api/subscriptions/app") })
    }

    /** Where the tenant sells no subscriptions in the app, the profile's subscription entry opens the "upgrade on the web" notice. */
    @Test
    fun withoutInAppSubscriptionsTheEntryShowsTheWebNotice() {
        backend.featureFlag("subscriptions", false)
        val profile = ProfileTab.open(backend)
        ProfileTab.clickEntry(profile, R.string.subscription_title)
        val fm = profile.requireActivity().supportFragmentManager
        assertTrue(Purchases.screen<channel.ui.SubscriptionPlusFragment>(fm).isResumed)
        assertTrue(main.MainScreen.fragments(fm).none { it is SubscriptionFragment })
    }

    @Test
    fun refusedPurchaseShowsTheErrorSheet() = assertTrue(shows(buy("stub.unknown"), MbSheetPurchaseError::class.java, R.string.purchase_error_title))

    /** The error sheet made again (dark mode switched): its Continue still closes it. */
    @Test
    fun theErrorSheetMadeAgainStillCloses() {
        val shown = buy("stub.unknown").also { shows(it, MbSheetPurchaseError::class.java, R.string.purchase_error_title) }
        org.robolectric.RuntimeEnvironment.setQualifiers("+night")
        shown.fragments.first { it is MbSheetPurchaseError }.requireActivity().recreate(); Onboarding.idle()
        val fm = androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(androidx.test.runner.lifecycle.Stage.RESUMED)
            .filterIsInstance<es.zenvivex.laligatv.mobile.features.main.MbMainActivity>().single().supportFragmentManager
        shows(fm, MbSheetPurchaseError::class.java, R.string.purchase_error_title)
        testing.UserTap.tap(fm.fragments.filterIsInstance<MbSheetPurchaseError>().single().binding!!.continueButton)
        Onboarding.idle()
        assertTrue(fm.fragments.none { it is MbSheetPurchaseError })
    }

    /** The backend takes the purchase but confirms nothing over the WebSocket: after the configured wait the time-out sheet shows. */
    @Test
    fun unconfirmedPurchaseShowsTheTimeOutSheet() {
        backend.holdConfirmations()
        val fm = buy("stub.premium.monthly")
        Onboarding.waitFor { backend.recentRequests().any { it.startsWith("POST /api/subscriptions/app") } }
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ConfigStore.cacheTimeout + 1000))
        assertTrue(shows(fm, es.zenvivex.laligatv.mobile.features.purchases.MbSheetTimeOutError::class.java, R.string.purchase_timeout_title))
    }
}
