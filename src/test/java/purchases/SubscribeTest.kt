/*
 * Tests of how a user reaches the purchase screens; each test starts a backend and goes from
 * splash to main in @Before, and stops it in @After. Two tests open a purchase screen,
 * SubscriptionFragment from the profile entry or VideoPurchaseFragment from a paid video's sheet,
 * and check through emptyProductsShown that the empty-product page shows its title and close icon.
 * The third turns the subscriptions flag off, opens the subscription-required sheet from the home
 * list, recreates the activity in night mode and checks that its cancel view closes it.
 */
package purchases

import es.zenvivex.laligatv.R
import es.zenvivex.laligatv.mobile.features.purchases.MbProductEmptyErrorFragment
import es.zenvivex.laligatv.mobile.features.purchases.SubscriptionFragment
import es.zenvivex.laligatv.mobile.features.purchases.VideoPurchaseFragment
import es.zenvivex.laligatv.mobile.features.sheet.MbSubscriptionSheetDialog
import androidx.fragment.app.DialogFragment
import app.extensions2.dispatch
import es.zenvivex.laligatv.mobile.features.main.MbMainActivity
import es.zenvivex.laligatv.mobile.features.player.delegate.MbExoplayerFragment
import es.zenvivex.laligatvott.domain.model.VideoBO
import onboarding.Onboarding
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import profile.ProfileTab

/**
 * Job 1 (and 7): the purchase screens as a user reaches them, after the splash fetched the plans. Robolectric's
 * device has no Google Play services, so the screens show their empty-product page instead of the plans.
 */
@RunWith(RobolectricTestRunner::class)
class SubscribeTest {
    private lateinit var backend: stubs.backend.BackendStub
    @Before fun start() { backend = stubs.backend.BackendStub.start(); main.MainScreen.splashToMain(backend) }
    @After fun stop() = backend.stop()

    /**
     * Returns true only so callers can wrap it in assertTrue; failures come from screen,
     * assertShows and assertIcon throwing.
     */
    private fun emptyProductsShown(fm: androidx.fragment.app.FragmentManager): Boolean {
        val page = Purchases.screen<MbProductEmptyErrorFragment>(fm)
        Purchases.assertShows(page, R.string.purchase_empty_title)
        Purchases.assertIcon(page.requireView().findViewById(R.id.minimized_close), R.drawable.ic_close)
        return true
    }

    @Test
    fun profileSubscriptionEntryOpensThePurchaseScreen() {
        val profile = ProfileTab.open(backend)
        ProfileTab.clickEntry(profile, R.string.subscription_title)
        val fm = profile.requireActivity().supportFragmentManager
        // assertTrue needs a Boolean here, so a purchase screen whose view never appears fails the
        // test instead of passing silently.
        assertTrue(Onboarding.waitFor { fm.fragments.any { it is SubscriptionFragment && it.view != null } })
        assertTrue(emptyProductsShown(fm))
        // The request log is the failure message, so a failure shows which requests the app did
        // make.
        assertTrue(backend.recentRequests().toString(), backend.recentRequests().any { it.startsWith("GET /api/products/available-v1") })
    }

    @Test
    fun paidVideoSubscribeOpensThePurchaseScreen() {
        val activity = Robolectric.buildActivity(MbMainActivity::class.java).setup().get()
        VideoBO(id = "v-vod-paid", name = "Final").dispatch(activity)
        val fm = activity.supportFragmentManager
        var sheet: DialogFragment? = null
        // The lambda stores the first DialogFragment in sheet and tests its view in one step, so
        // once the wait succeeds the !! below cannot fail.
        Onboarding.waitFor { sheet = fm.fragments.filterIsInstance<DialogFragment>().firstOrNull(); sheet?.view != null }
        Onboarding.idle()
        testing.UserTap.tap(sheet!!.requireView().findViewById(R.id.btn_subscribe))
        assertTrue(Onboarding.waitFor { fm.fragments.any { it is VideoPurchaseFragment && it.view != null } })
        assertTrue(emptyProductsShown(fm))
        // No MbExoplayerFragment under the player fragment means tapping subscribe did not start
        // playback; orEmpty makes a missing player fragment pass as well.
        assertTrue(activity.getVideoPlayerFragment()?.childFragmentManager?.fragments.orEmpty().none { it is MbExoplayerFragment })
    }

    /** Subscriptions not sold in the app, a paid video shows the "subscription required" sheet; dark mode makes it again and its cancel still closes it. */
    @Test
    fun subscriptionRequiredSheetMadeAgainStillCloses() {
        backend.featureFlag("subscriptions", false)
        // splashToMain runs a second time after the one in @Before, so the app starts again with
        // the flag off.
        main.MainScreen.splashToMain(backend)
        Purchases.screen<MbSubscriptionSheetDialog>(Purchases.tapInHomeList("Full match: North City FC vs River Valley United"))
        org.robolectric.RuntimeEnvironment.setQualifiers("+night")
        main.MainScreen.controller.recreate()
        // Fetched again after recreate because the manager from tapInHomeList belonged to the
        // destroyed activity.
        val fm = main.MainScreen.controller.get().supportFragmentManager
        testing.UserTap.tap(Purchases.screen<MbSubscriptionSheetDialog>(fm).requireView().findViewById(R.id.ll_cancel))
        // The waitFor result is asserted, so a sheet still present when the wait ends fails the
        // test.
        assertTrue(Onboarding.waitFor { main.MainScreen.fragments(fm).none { it is MbSubscriptionSheetDialog } })
    }
}
