package purchases

import android.app.Activity
import es.zenvivex.laligatv.mobile.features.purchases.product.MbProductPurchaseViewModel
import es.zenvivex.laligatv.mobile.features.purchases.product.PausedSheetEvent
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
        val backend = stubs.backend.BackendStub.start()
        try {
            val component = componentWithGuest()
            val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
            runBlocking { component.launchPurchaseUseCase.execute(activity) }
            val purchase = component.createViewModel(MbProductPurchaseViewModel::class.java) as MbProductPurchaseViewModel
            purchase.startPurchase("stub.ppv.cup.qf", VideoBO(id = "v-cup-qf", name = "Cup quarter-final"))
            waitFor { purchase.pausedSheet.value?.peek() == PausedSheetEvent.PausedSheetResume }
            assertEquals(PausedSheetEvent.PausedSheetResume, purchase.pausedSheet.value?.peek())
        } finally {
            backend.stop()
        }
    }
}
