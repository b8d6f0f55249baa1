package purchases

import es.zenvivex.laligatv.mobile.features.main.MbMainActivity
import es.zenvivex.laligatvott.domain.model.PurchaseInfoBO
import kotlinx.coroutines.runBlocking
import onboarding.Onboarding
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Job 6: a store purchase whose confirmation failed is kept in the database; the next start posts it and the WebSocket confirms it. */
@RunWith(RobolectricTestRunner::class)
class PendingPurchaseTest {
    private lateinit var backend: stubs.backend.BackendStub
    @Before fun start() { backend = stubs.backend.BackendStub.start() }
    @After fun stop() = backend.stop()

    @Test
    fun keptPurchaseIsPostedAndConfirmedAtTheNextStart() {
        main.MainScreen.splashToMain(backend)
        val repository = Onboarding.component.purchaseRepository
        // The store's purchase token, as Play Billing would hand it over (set by the test: no store here).
        runBlocking {
            repository.cancelPurchase(PurchaseInfoBO("ana@example.test", "en", "stub.premium.monthly", "Ana", "Ruiz", "EUR", 9.99,
                "GPA.test-0001", "SUBSCRIPTION", "cat-premium", "Premium", "", "", "", null))
        }
        Robolectric.buildActivity(MbMainActivity::class.java).setup().get()
        Onboarding.waitFor { runBlocking { repository.getPurchaseInfos() }.isEmpty() }
        val requests = backend.recentRequests().toString()
        assertTrue(requests, backend.recentRequests().any { it.startsWith("POST /api/subscriptions/app") })
        assertTrue(requests, backend.recentRequests().any { it.startsWith("GET /hubs/purchases") })
        assertTrue(requests, runBlocking { repository.getPurchaseInfos() }.isEmpty())
    }
}
