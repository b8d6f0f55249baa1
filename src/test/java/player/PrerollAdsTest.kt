package player

import es.zenvivex.laligatvott.domain.model.VideoBO
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A stream without server-side ads gets the tenant's pre-roll: the player hands IMA the ad tag built for the video. */
@RunWith(RobolectricTestRunner::class)
class PrerollAdsTest {

    @Test
    fun playerRequestsThePrerollForTheVideo() = PlayerScreen.withBackend { backend ->
        val (_, _, player) = PlayerScreen.playing(VideoBO(id = "v-vod-free", name = "Match"))
        val tag = player.currentMediaItem?.localConfiguration?.adsConfiguration?.adTagUri.toString()
        assertTrue(tag, tag.startsWith(backend.baseUrl() + "ads/vast?") && tag.contains("id=v-vod-free"))
    }
}
