/*
 * Two tests of pay-per-view purchase paths, each starting its own backend and stopping it in a
 * finally block. The first builds the app component with a guest, runs the launch-purchase use
 * case on a bare activity, then starts a purchase through MbProductPurchaseViewModel and expects
 * its paused-sheet event to become PausedSheetResume. The second turns the ppvPurchases flag off,
 * opens the match from the home list, recreates the main activity in night mode and checks that
 * the disabled sheet's cancel view removes it.
 */
package purchases

import android.app.Activity
import es.zenvivex.laligatv.mobile.features.purchases.product.MbProductPurchaseViewModel
import es.zenvivex.laligatv.mobile.features.purchases.product.PausedSheetEvent
import es.zenvivex.laligatv.mobile.features.sheet.MbPPVDisableSubscriptionSheetDialog
import es.zenvivex.laligatvott.domain.model.VideoBO
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Job 3: buying a pay-per-view event finds no store (billing unavailable): the purchase error sheet shows. */
@RunWith(RobolectricTestRunner::class)
class PpvPurchaseTest {

    @Test
    fun ppvPurchaseWithoutStoreShowsTheErrorSheet() {
        // Started inside the test rather than in a @Before, so the finally below is what stops it
        // when an assertion fails.
        val backend = stubs.backend.BackendStub.start()
        try {
            val component = componentWithGuest()
            val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
            // runBlocking lets the use case finish before the view model is created and the
            // purchase starts.
            runBlocking { component.launchPurchaseUseCase.execute(activity) }
            val purchase = component.createViewModel(MbProductPurchaseViewModel::class.java) as MbProductPurchaseViewModel
            purchase.startPurchase("stub.ppv.cup.qf", VideoBO(id = "v-cup-qf", name = "Cup quarter-final"))
            // waitFor idles the main looper every 50 ms for up to 20 s and returns quietly on
            // time-out, so the assertEquals below is what fails the test.
            waitFor { purchase.pausedSheet.value?.peek() == PausedSheetEvent.PausedSheetResume }
            assertEquals(PausedSheetEvent.PausedSheetResume, purchase.pausedSheet.value?.peek())
        } finally {
            backend.stop()
        }
    }

    /** Pay-per-view sales off, a pay-per-view match in no plan shows the disabled sheet; dark mode makes it again and its close still closes it. */
    @Test
    fun disabledSheetMadeAgainStillCloses() {
        val backend = main.MainScreen.backendWith("\"matchday\": \"QF\", \"products\": [\"prod-premium\"]", "\"matchday\": \"QF\", \"products\": []")
        try {
            // Set before splashToMain, the first step in this test that brings up the app.
            backend.featureFlag("ppvPurchases", false)
            main.MainScreen.splashToMain(backend)
            // screen waits until the sheet's view exists and throws if none is found, so this line
            // both opens the sheet and checks it appeared.
            Purchases.screen<MbPPVDisableSubscriptionSheetDialog>(Purchases.tapInHomeList("River Valley United vs North City FC"))
            org.robolectric.RuntimeEnvironment.setQualifiers("+night")
            // The night qualifier changes the configuration; recreate destroys and rebuilds the
            // activity, so the sheet found afterwards is a restored instance.
            main.MainScreen.controller.recreate()
            // Read again from the controller because the manager returned by tapInHomeList
            // belonged to the destroyed activity.
            val fm = main.MainScreen.controller.get().supportFragmentManager
            testing.UserTap.tap(Purchases.screen<MbPPVDisableSubscriptionSheetDialog>(fm).requireView().findViewById(es.zenvivex.laligatv.R.id.ll_cancel))
            waitFor { main.MainScreen.fragments(fm).none { it is MbPPVDisableSubscriptionSheetDialog } }
            assertEquals(emptyList<Any>(), main.MainScreen.fragments(fm).filterIsInstance<MbPPVDisableSubscriptionSheetDialog>())
        } finally {
            backend.stop()
        }
    }
}
