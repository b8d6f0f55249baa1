package player

import com.google.firebase.analytics.FirebaseAnalytics
import es.zenvivex.laligatvott.domain.model.VideoBO
import onboarding.Onboarding
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Playback analytics: while a video plays, the player's heartbeat reports the play time to the tracker every 30 s. */
@RunWith(RobolectricTestRunner::class)
class PlaybackAnalyticsTest {

    @Test
    fun playerReportsPlayTime() {
        PlayerScreen.withBackend {
            val events = FirebaseAnalytics.getInstance(Onboarding.app).events
            val before = events.size
            val (_, screen) = PlayerScreen.open(VideoBO(id = "v-vod-free", name = "Match"))
            PlayerScreen.exo(screen)
            val playTime = { events.drop(before).any { e -> e.second.keySet().any { e.second.get(it) == "PlayTime:30" } } }
            val end = System.currentTimeMillis() + 45_000
            while (!playTime() && System.currentTimeMillis() < end) {
                Onboarding.idle()
                Thread.sleep(100)
            }
            assertTrue(events.toString(), playTime())
            // Tealium's video event carries the kind of event as its action and the label as its label.
            val tealium = com.tealium.core.Tealium.c(Onboarding.component.setting("tealium.instance"))!!
            assertTrue(tealium.dispatched.map { it.data }.toString(), tealium.dispatched.any {
                it.eventName == "video" && it.data["event.action"] == "play" && it.data["event.label"] == "play" })
        }
    }
}
