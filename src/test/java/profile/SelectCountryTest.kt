package profile

import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.zenvivex.laligatv.telemetry.AnalyticsHierarchy
import es.zenvivex.laligatv.R
import es.zenvivex.laligatv.mobile.features.profile.selectcountry.MbSelectCountryFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ui.fragment.BaseFragment

/** Change country (profile menu): the country screen lists the countries the stand-in serves. */
@RunWith(RobolectricTestRunner::class)
class SelectCountryTest {

    /** The tab host the profile menu opens its screens in (MbHandlerFragment, part main, not yet in the build). */
    class Host : BaseFragment() {
        override val title = ""
        override val analyticsHierarchy = AnalyticsHierarchy()
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View =
            FrameLayout(inflater.context).apply { id = View.generateViewId() }
    }

    @Test
    fun countryScreenListsTheServedCountries() {
        val backend = stubs.backend.BackendStub.start()
        try {
            RuntimeEnvironment.getApplication()
            start.DeviceSettings.installContentProviders()
            val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
            activity.setTheme(R.style.AppTheme)
            val host = Host()
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
            val screen = MbSelectCountryFragment()
            host.childFragmentManager.beginTransaction().add(host.requireView().id, screen).commitNow()
            val list = screen.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_countries)
            waitFor { (list.adapter?.itemCount ?: 0) > 0 }
            assertTrue((list.adapter?.itemCount ?: 0) > 0)
            assertTrue(backend.recentRequests().toString(), backend.recentRequests().any { it.startsWith("GET /api/v1/countries") })
        } finally {
            backend.stop()
        }
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }
}
