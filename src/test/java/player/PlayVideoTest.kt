package player

import android.os.Looper
import es.zenvivex.laligatv.mobile.features.player.MbVideoPlayerViewModel
import es.zenvivex.laligatv.mobile.features.player.PlayerAction
import es.zenvivex.laligatv.mobile.features.player.UserState
import es.zenvivex.laligatvott.domain.model.VideoBO
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Playing a video from the player's view model: the stand-in's manifest gives the stream, and related videos follow. */
@RunWith(RobolectricTestRunner::class)
class PlayVideoTest {

    @Test
    fun manifestAndRelatedVideosArrive() {
        val backend = stubs.backend.BackendStub.start()
        try {
            val app = RuntimeEnvironment.getApplication()
            start.DeviceSettings.installContentProviders()
            val component = (app as gf.c_2).r() as app.di.AppComponent
            val player = component.createViewModel(MbVideoPlayerViewModel::class.java) as MbVideoPlayerViewModel
            player.getUrlOfVideoPage(VideoBO(id = "v-live-free"), 0, null)
            player.getRelatedVideos("v-live-free")
            val end = System.currentTimeMillis() + 20_000
            while ((player.playerState.value !is PlayerAction.PlayVideo || player.secondaryState.value == null)
                && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(100)
            }
            val play = player.playerState.value as? PlayerAction.PlayVideo
            val requests = backend.recentRequests().toString()
            assertTrue(requests, play?.manifest?.source?.hls.orEmpty().endsWith("/media/hls/v-live-free/live.m3u8"))
            val related = player.secondaryState.value as? UserState.VideosLoaded
            assertTrue(requests, related != null && related.videos.isNotEmpty() && related.videos.none { it.id == "v-live-free" })
        } finally {
            backend.stop()
        }
    }
}
