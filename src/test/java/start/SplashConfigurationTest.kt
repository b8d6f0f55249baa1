package start

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import es.zenvivex.laligatvott.common.activities.ConfigurationViewModel
import es.zenvivex.laligatvott.common.activities.SplashEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** The splash's configuration step: the component's ConfigurationViewModel creates a guest and loads the tenant configuration from the stand-in. */
@RunWith(RobolectricTestRunner::class)
class SplashConfigurationTest {

    @Test
    fun guestAndTenantConfigurationReachSplashReady() {
        val backend = stubs.backend.BackendStub.start()
        try {
            // Robolectric's device has an active network without capabilities; a phone online has internet.
            val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
            val capabilities = ShadowNetworkCapabilities.newInstance()
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, capabilities)
            val component = (RuntimeEnvironment.getApplication() as dagger.hilt.internal.GeneratedComponentManager<*>).generatedComponent() as app.di.AppComponent
            val model = component.createViewModel(ConfigurationViewModel::class.java) as ConfigurationViewModel
            model.activityCreated()
            // If the state never arrives, the loop ends after 20 000 ms and the assertions below
            // fail, printing the recorded requests, rather than hanging.
            val end = System.currentTimeMillis() + 20_000
            while (model.configurationState.value == null && System.currentTimeMillis() < end) {
                // idle runs the work posted to the main looper, and the 50 ms sleep lets work on
                // other threads progress between rounds.
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(50)
            }
            val requests = backend.recentRequests()
            assertEquals(requests.toString(), SplashEvent.SplashReady, model.configurationState.value)
            // A request counts only if it matches the prefix and ends with the 200 OK status.
            assertTrue(requests.toString(), requests.any { it.startsWith("POST /api/Guests?") && it.endsWith("200 OK") })
            assertTrue(requests.toString(), requests.any { it.startsWith("GET /api/v1/tenants/sports/config/android") && it.endsWith("200 OK") })
        } finally {
            backend.stop()
        }
    }
}

