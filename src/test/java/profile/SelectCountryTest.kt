package profile

import androidx.recyclerview.widget.RecyclerView
import es.zenvivex.laligatv.R
import es.zenvivex.laligatv.mobile.features.profile.selectcountry.MbSelectCountryFragment
import onboarding.Onboarding
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 4: change country (profile menu): the country screen lists the countries the stand-in serves. */
@RunWith(RobolectricTestRunner::class)
class SelectCountryTest {

    @Test
    fun countryScreenListsTheServedCountries() {
        val backend = stubs.backend.BackendStub.start()
        try {
            val profile = ProfileTab.open(backend)
            ProfileTab.clickEntry(profile, R.string.user_country)
            val list = ProfileTab.screen<MbSelectCountryFragment>(profile).requireView().findViewById<RecyclerView>(R.id.rv_countries)
            Onboarding.waitFor { (list.adapter?.itemCount ?: 0) > 0 }
            assertTrue((list.adapter?.itemCount ?: 0) > 0)
            assertTrue(backend.recentRequests().toString(), backend.recentRequests().any { it.startsWith("GET /api/v1/countries") })
        } finally {
            backend.stop()
        }
    }
}
