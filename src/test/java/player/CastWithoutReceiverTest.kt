package player

import app.player.chromecast.ChromecastManager
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Casting with no receiver (and no Play Services) on the device: there is no cast context and no session. */
@RunWith(RobolectricTestRunner::class)
class CastWithoutReceiverTest {

    @Test
    fun noCastSessionWithoutReceiver() {
        val app = RuntimeEnvironment.getApplication()
        start.DeviceSettings.installContentProviders()
        val component = (app as gf.c_2).r() as app.di.AppComponent
        val manager = ChromecastManager(app, component.analyticsTracker, component.userDataSource())
        assertNull(manager.getCastContext())
        assertNull(manager.getCastSession())
        assertFalse(manager.isSessionConnected())
        manager.startActiveDiscovery()
        assertNull(manager.getCurrentAssetId())
    }
}
