package player

import ads.player.PlaybackHeartbeat
import android.os.Looper
import app.listeners.PlaybackTiming
import com.google.firebase.analytics.FirebaseAnalytics
import es.zenvivex.laligatvott.domain.model.VideoBO
import es.zenvivex.laligatvott.localData.entities.User
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Playback analytics: the player's heartbeat reports the play time to the component's tracker every 30 s. */
@RunWith(RobolectricTestRunner::class)
class PlaybackAnalyticsTest {

    @Test
    fun heartbeatReportsPlayTime() {
        val backend = stubs.backend.BackendStub.start()
        try {
            val app = RuntimeEnvironment.getApplication()
            start.DeviceSettings.installContentProviders()
            val component = (app as gf.c_2).r() as app.di.AppComponent
            val events = FirebaseAnalytics.getInstance(app).events
            val timing = object : PlaybackTiming {
                override fun getOffsetMillis() = 30L
                override fun getDurationMillis() = 5400L
            }
            val user = User().apply { idUser = "fan-1001"; name = "Ana" }
            var firstBeat = false
            val heartbeat = PlaybackHeartbeat(VideoBO(id = "vod-1", name = "Match"), timing, component.analyticsTracker, user) {
                firstBeat = true
            }
            val before = events.size
            heartbeat.start()
            val playTime = { events.drop(before).any { e -> e.second.keySet().any { e.second.get(it) == "PlayTime:30" } } }
            val end = System.currentTimeMillis() + 40_000
            while (!(firstBeat && playTime()) && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(100)
            }
            heartbeat.stopAll()
            assertTrue(firstBeat)
            assertTrue(events.toString(), playTime())
        } finally {
            backend.stop()
        }
    }
}
