package purchases

import es.zenvivex.laligatv.mobile.features.purchases.ppv.ListState
import es.zenvivex.laligatv.mobile.features.purchases.ppv.MbPurchasesPPVViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 4: the pay-per-view purchases list asks the server for the fan's documents; a guest has none. */
@RunWith(RobolectricTestRunner::class)
class PpvListTest {

    @Test
    fun guestSeesAnEmptyPurchasesList() {
        val backend = stubs.backend.BackendStub.start()
        try {
            val component = componentWithGuest()
            val list = component.createViewModel(MbPurchasesPPVViewModel::class.java) as MbPurchasesPPVViewModel
            val states = mutableListOf<ListState>()
            list.listStates().observeForever { states.add(it) }
            list.loadDocuments()
            waitFor { states.lastOrNull() == ListState.Loaded }
            assertEquals(ListState.Loaded, states.last())
            assertTrue(states.toString(), states.any { it is ListState.Documents && it.documents.isEmpty() })
            assertTrue(backend.recentRequests().toString(), backend.recentRequests().any { it.startsWith("GET /api/fans/me/documents") })
        } finally {
            backend.stop()
        }
    }
}
