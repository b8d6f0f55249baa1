package purchases

import analytics2.PurchaseAnalytics
import android.app.Activity
import es.zenvivex.laligatv.mobile.features.purchases.MbChoosePeriodSubscriptionViewModel
import es.zenvivex.laligatv.mobile.features.purchases.PurchaseUiState
import es.zenvivex.laligatv.mobile.features.purchases.selectPlan.MbSelectPlanViewModel
import es.zenvivex.laligatvott.localDataSource.utils.SubscriptionsUtils
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Job 1: the stand-in's plans are listed; buying one finds no store (billing unavailable), so no plan can be paid. */
@RunWith(RobolectricTestRunner::class)
class SubscriptionPlansTest {

    @Test
    fun plansAreListedAndBuyingEndsWithoutStore() {
        val backend = stubs.backend.BackendStub.start()
        try {
            val component = componentWithGuest()
            runBlocking { component.purchaseRepository.saveProducts(component.purchaseRepository.getProducts()) }
            val products = SubscriptionsUtils.products.orEmpty()
            assertTrue(backend.recentRequests().toString(), products.isNotEmpty())

            val plans = component.createViewModel(MbSelectPlanViewModel::class.java) as MbSelectPlanViewModel
            plans.onProductDetailsLoaded(products)
            waitFor { plans.groupedProducts.value != null }
            assertEquals(products.size, plans.groupedProducts.value!!.peek().subscriptions.size)

            // The plan's store products: billing is bound to the screen's activity; there is no store here.
            val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
            runBlocking { component.launchPurchaseUseCase.execute(activity) }
            val period = component.createViewModel(MbChoosePeriodSubscriptionViewModel::class.java)
                as MbChoosePeriodSubscriptionViewModel
            // The title (posted) and the store's answer (set) may both land in one turn of the looper: keep every state.
            val states = mutableListOf<PurchaseUiState>()
            period.uiState.observeForever { states += it }
            period.setProduct(products.first(), null, PurchaseAnalytics(), false)
            waitFor { states.any { it is PurchaseUiState.ProductsState } }
            val state = states.filterIsInstance<PurchaseUiState.ProductsState>().first()
            assertEquals(emptyList<Any>(), state.productsDetails)
        } finally {
            backend.stop()
        }
    }
}
