package purchases

import es.zenvivex.laligatv.R
import es.zenvivex.laligatv.mobile.features.purchases.ppv.MbPurchasesPPVFragment
import onboarding.Onboarding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import profile.ProfileTab

/** Job 4: a user with a pay-per-view purchase opens Invoices from the profile; the list asks the server for the fan's documents (she has none yet). */
@RunWith(RobolectricTestRunner::class)
class PpvListTest {

    @Test
    fun invoicesListTheFansDocuments() {
        val backend = stubs.backend.BackendStub.start()
        try {
            main.MainScreen.splashToMain(backend)
            app.adverts.PrefsStore.savePpvPurchased(listOf("v-live-paid"))
            val profile = ProfileTab.open(backend)
            ProfileTab.clickEntry(profile, R.string.user_profile_section_invoices)
            Onboarding.waitFor { ProfileTab.shown(profile).let { it is MbPurchasesPPVFragment && it.view != null } }
            val screen = ProfileTab.shown(profile) as MbPurchasesPPVFragment
            Onboarding.waitFor { screen.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_list).adapter != null }
            assertEquals(0, screen.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_list).adapter?.itemCount)
            assertTrue(backend.recentRequests().toString(), backend.recentRequests().any { it.startsWith("GET /api/fans/me/documents") })
        } finally {
            backend.stop()
        }
    }
}
