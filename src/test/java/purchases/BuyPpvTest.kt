package purchases

import es.zenvivex.laligatv.R
import es.zenvivex.laligatv.mobile.features.purchases.MbSheetPurchaseSuccess
import es.zenvivex.laligatv.mobile.features.purchases.purchasesPaused.MbPurchasesPausedSheetDialog
import es.zenvivex.laligatv.mobile.features.sheet.MbPPVSubscriptionSheetDialog
import onboarding.Onboarding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Job 3: a signed-in user opens the stand-in's live pay-per-view match from the home list, buys it on the pay-per-view sheet; the store
 * (set up by the test) charges it, the backend confirms it, and the app consumes the store purchase.
 */
@RunWith(RobolectricTestRunner::class)
class BuyPpvTest : StoreTest() {

    /** The user taps the live pay-per-view match (v-live-paid, its product stub.ppv.cup.qf) in the home list: its sheet shows. */
    private fun ppvSheet(): androidx.fragment.app.FragmentManager =
        Purchases.tapInHomeList("River Valley United vs North City FC").also { Purchases.screen<MbPPVSubscriptionSheetDialog>(it) }

    private fun buyOnSheet(fm: androidx.fragment.app.FragmentManager) =
        Purchases.screen<MbPPVSubscriptionSheetDialog>(fm).let { sheet ->
            onboarding.Onboarding.idle()
            testing.UserTap.tap(sheet.requireView().findViewById(R.id.btn_buy_ppv))
        }

    /** Job 5: while the tenant has purchases paused, buying on the sheet shows the purchases-paused sheet and nothing is charged. */
    @Test
    fun pausedPurchasesShowThePausedSheet() {
        backend.featureFlag("purchases.paused", true)
        Onboarding.splashDone()
        val fm = ppvSheet()
        buyOnSheet(fm)
        val paused = Purchases.screen<MbPurchasesPausedSheetDialog>(fm)
        Purchases.assertShows(paused, R.string.purchases_paused_title)
        assertEquals(emptyList<Any>(), store.launched)
    }

    @Test
    fun buyLivePpvAndConsumeIt() {
        store.sell("""{"productId":"stub.ppv.cup.qf","type":"inapp","title":"Cup","name":"Cup","description":"",
            "oneTimePurchaseOfferDetails":{"priceAmountMicros":4990000,"priceCurrencyCode":"EUR","formattedPrice":"4,99 €"}}""")
        val fm = ppvSheet()
        val date = Purchases.screen<MbPPVSubscriptionSheetDialog>(fm).requireView().findViewById<android.view.View>(R.id.tv_date)
        assertEquals("QF", date.findViewById<android.widget.TextView>(R.id.matchday_text).text.toString()) // the sheet names the match's matchday
        buyOnSheet(fm)
        Purchases.screen<MbSheetPurchaseSuccess>(fm)
        assertEquals(listOf("stub.ppv.cup.qf"), store.launched.map { it.productId })
        assertTrue(Onboarding.waitFor { store.consumed.size == 1 })
    }

    /** The store's purchase open, dark mode switched: the step keeps its purchase, the store is asked once; its paid answer records the event, which plays. */
    @Test
    fun purchaseStepOutlivesDarkMode() = buyWhileMadeAgain(1) {
        org.robolectric.RuntimeEnvironment.setQualifiers("+night")
        main.MainScreen.controller.recreate()
    }

    /** The store's purchase open, the app restored from its saved state: the step starts its purchase again; the event bought then is recorded and plays. */
    @Test
    fun purchaseStepOutlivesARestore() = buyWhileMadeAgain(2) { main.MainScreen.restore() }

    private fun buyWhileMadeAgain(asked: Int, madeAgain: () -> Unit) {
        store.sell("""{"productId":"stub.ppv.cup.qf","type":"inapp","title":"Cup","name":"Cup","description":"",
            "oneTimePurchaseOfferDetails":{"priceAmountMicros":4990000,"priceCurrencyCode":"EUR","formattedPrice":"4,99 €"}}""")
        store.hold = true
        buyOnSheet(ppvSheet())
        Onboarding.waitFor { store.launched.isNotEmpty() }
        madeAgain()
        repeat(10) { Onboarding.idle() }
        val activity = main.MainScreen.controller.get()
        assertEquals(false, activity.isFinishing)
        Onboarding.waitFor { store.launched.size == asked }
        assertEquals(List(asked) { "stub.ppv.cup.qf" }, store.launched.map { it.productId })
        val tabs = activity.supportFragmentManager.fragments.filterIsInstance<es.zenvivex.laligatv.mobile.features.main.MbHandlerFragment>().single().tabs
        testing.UserTap.touch(tabs.getTabAt(1)!!.view) // while the purchase is under way, its step takes every tap
        assertEquals(0, tabs.selectedTabPosition)
        store.pay()
        val success = Purchases.screen<MbSheetPurchaseSuccess>(activity.supportFragmentManager)
        assertTrue(backend.recentRequests().toString(), backend.recentRequests().any { it.startsWith("POST /api/subscriptions/app") })
        Onboarding.idle()
        testing.UserTap.tap(success.requireView().findViewById(R.id.btn_continue))
        assertTrue(Onboarding.waitFor { activity.getVideoPlayerFragment()?.isResumed == true })
        assertEquals("v-live-paid", activity.getVideoPlayerFragment()!!.video.id)
        assertEquals(emptyList<Any>(), main.MainScreen.fragments(activity.supportFragmentManager).filter { it.javaClass.name.contains(".purchases.") })
    }
}
