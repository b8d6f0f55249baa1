package purchases

import es.zenvivex.laligatv.R
import es.zenvivex.laligatv.mobile.features.purchases.MbChoosePeriodSubscriptionFragment
import es.zenvivex.laligatv.mobile.features.purchases.MbSheetAlreadySubscribed
import es.zenvivex.laligatv.mobile.features.sheet.MbSubscriptionPurchaseSheetDialog
import es.zenvivex.laligatv.mobile.features.purchases.selectPlan.MbSelectPlanFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Job 1 on a device with Google Play services and a store (set up by the test): the profile's subscription entry lists
 * the stand-in's plans; the user picks Premium, its monthly period (the plan the store sells), confirms and pays; the
 * purchase reaches the backend, which confirms it over the WebSocket: the success sheet shows.
 */
@RunWith(RobolectricTestRunner::class)
class BuySubscriptionTest : StoreTest() {

    @Test
    fun pickPremiumPeriodConfirmAndPay() {
        store.sell(Purchases.storePlan("stub.premium.monthly", "P1M", 9_990_000))
        val fm = Purchases.openPlans(backend)
        Purchases.clickRow(Purchases.screen<MbSelectPlanFragment>(fm).binding.productsList, 0, R.id.subscription_layout)
        Purchases.pickPeriodAndConfirm(fm)
        assertEquals(listOf("stub.premium.monthly"), store.launched.map { it.productId })
        assertTrue(backend.recentRequests().toString(), backend.recentRequests().any { it.startsWith("POST /api/subscriptions/app") })
    }

    /** Job 5: a fan with the team pass opens a Premium video, subscribes from its sheet and reaches the period step: the already-subscribed sheet shows its body; Manage opens the store's subscription page, Back closes it; nothing is charged. */
    @Test
    fun subscriberMeetsTheAlreadySubscribedSheet() {
        Purchases.boughtEarlier(backend, "stub.teampass.monthly", "tm-river")
        main.MainScreen.splashToMain(backend)
        store.sell(Purchases.storePlan("stub.premium.monthly", "P1M", 9_990_000))
        val fm = Purchases.tapInHomeList("Full match: North City FC vs River Valley United") // v-vod-paid, for Premium subscribers
        val offer = Purchases.screen<MbSubscriptionPurchaseSheetDialog>(fm)
        onboarding.Onboarding.idle()
        testing.UserTap.tap(offer.requireView().findViewById(R.id.btn_subscribe))
        Purchases.clickRow(Purchases.screen<MbSelectPlanFragment>(fm).binding.productsList, 0, R.id.subscription_layout)
        val period = Purchases.screen<MbChoosePeriodSubscriptionFragment>(fm)
        Purchases.clickRow(period.binding.rvSubscriptions, 0)
        testing.UserTap.tap(period.binding.btnContinue)
        var sheet = Purchases.screen<MbSheetAlreadySubscribed>(fm)
        Purchases.assertShows(sheet, R.string.already_subscribed_title_web)
        Purchases.assertShows(sheet, R.string.already_subscribed_text_google)  // the body, with the Manage button
        // Back, on the sheet shown again, closes it and opens nothing.
        val activity = sheet.requireActivity()
        testing.UserTap.tap(sheet.requireView().findViewById(R.id.btn_manage_subscription))
        onboarding.Onboarding.waitFor { !sheet.isAdded }
        val manage = org.robolectric.Shadows.shadowOf(activity).nextStartedActivity
        assertTrue("$manage", manage?.action == android.content.Intent.ACTION_VIEW && manage.data.toString().startsWith("https://play.google.com/store/account/subscriptions"))
        testing.UserTap.tap(period.binding.btnContinue)
        sheet = Purchases.screen<MbSheetAlreadySubscribed>(fm)
        testing.UserTap.tap(sheet.requireView().findViewById(R.id.btn_return))
        assertTrue(onboarding.Onboarding.waitFor { !sheet.isAdded })
        assertEquals(null, org.robolectric.Shadows.shadowOf(activity).nextStartedActivity)
        assertEquals(emptyList<Any>(), store.launched)
    }

    /** Plans, Premium's period step, Back twice: the closed screen leaves no step behind, so dark mode then keeps the app on Profile, whose plans open again and sell. */
    @Test
    fun closedPlansLeaveNoStepBehind() {
        val crashes = mutableListOf<Throwable>() // what would end the app on a device
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler { crashes += it }
        store.sell(Purchases.storePlan("stub.premium.monthly", "P1M", 9_990_000))
        val fm = main.MainScreen.start(null).first.supportFragmentManager
        profile.ProfileTab.clickEntry(profile.ProfileTab.of(main.MainScreen.controller.get()), R.string.subscription_title)
        Purchases.clickRow(Purchases.screen<MbSelectPlanFragment>(fm).binding.productsList, 0, R.id.subscription_layout)
        Purchases.screen<MbChoosePeriodSubscriptionFragment>(fm)
        repeat(2) { main.MainScreen.back() }
        assertEquals(emptyList<Any>(), fm.fragments.filter { it.javaClass.name.contains(".purchases.") })
        org.robolectric.RuntimeEnvironment.setQualifiers("+night")
        main.MainScreen.controller.recreate()
        val activity = main.MainScreen.controller.get()
        val handler = activity.supportFragmentManager.fragments.filterIsInstance<es.zenvivex.laligatv.mobile.features.main.MbHandlerFragment>().single()
        profile.ProfileTab.clickEntry(handler.currentFragment as es.zenvivex.laligatv.mobile.features.main.tabs.profile.MbProfileFragment, R.string.subscription_title) // still on Profile
        Purchases.clickRow(Purchases.screen<MbSelectPlanFragment>(activity.supportFragmentManager).binding.productsList, 0, R.id.subscription_layout)
        Purchases.pickPeriodAndConfirm(activity.supportFragmentManager)
        assertEquals(listOf("stub.premium.monthly"), store.launched.map { it.productId })
        assertEquals(emptyList<Any>(), crashes.also { io.reactivex.plugins.RxJavaPlugins.reset() })
    }

    /**
     * The purchase screen made again by dark mode, then brought back from its saved state: the plans of a paid video's
     * sheet show once, with no empty error, and Back closes them; Premium's period step from Profile shows again, Back
     * leaves it for the plans, and Premium bought after it reaches the store and the backend.
     */
    @Test
    fun purchaseStepsOutliveTheScreenMadeAgain() {
        store.sell(Purchases.storePlan("stub.premium.monthly", "P1M", 9_990_000))
        val offer = Purchases.screen<MbSubscriptionPurchaseSheetDialog>(Purchases.tapInHomeList("Full match: North City FC vs River Valley United"))
        onboarding.Onboarding.idle()
        testing.UserTap.tap(offer.requireView().findViewById(R.id.btn_subscribe))
        madeAgainShowing("MbSelectPlanFragment")
        main.MainScreen.back()
        assertEquals(emptyList<Any>(), main.MainScreen.fragments(fm()).filter { it.javaClass.name.contains(".purchases.") })
        profile.ProfileTab.clickEntry(profile.ProfileTab.of(main.MainScreen.controller.get()), R.string.subscription_title)
        Purchases.clickRow(Purchases.screen<MbSelectPlanFragment>(fm()).binding.productsList, 0, R.id.subscription_layout)
        madeAgainShowing("MbSelectPlanFragment", "MbChoosePeriodSubscriptionFragment")
        main.MainScreen.back()
        assertEquals(listOf("MbSelectPlanFragment"), steps())
        Purchases.clickRow(Purchases.screen<MbSelectPlanFragment>(fm()).binding.productsList, 0, R.id.subscription_layout)
        Purchases.pickPeriodAndConfirm(fm())
        assertEquals(listOf("stub.premium.monthly"), store.launched.map { it.productId })
        assertTrue(backend.recentRequests().toString(), backend.recentRequests().any { it.startsWith("POST /api/subscriptions/app") })
    }

    private fun fm() = main.MainScreen.controller.get().supportFragmentManager

    /** The steps in the purchase screen's container, in the order shown. */
    private fun steps() = fm().fragments.filter { it.id == R.id.subscriptions_container }.map { it.javaClass.simpleName }

    /** Dark mode switched, then the app restored: each time, [shown] are the steps, the plans drawing their rows, and the app still open. */
    private fun madeAgainShowing(vararg shown: String) {
        for (madeAgain in listOf({ org.robolectric.RuntimeEnvironment.setQualifiers("+night"); main.MainScreen.controller.recreate() }, { main.MainScreen.restore() })) {
            madeAgain()
            onboarding.Onboarding.waitFor { Purchases.screen<MbSelectPlanFragment>(fm()).binding.productsList.childCount > 0 }
            repeat(10) { onboarding.Onboarding.idle() }
            assertEquals(shown.toList(), steps())
            assertEquals(false, main.MainScreen.controller.get().isFinishing)
        }
    }
}
