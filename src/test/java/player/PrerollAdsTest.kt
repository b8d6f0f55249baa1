package player

import android.net.Uri
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A stream without server-side ads gets the tenant's pre-roll: the player hands IMA the ad tag built for the video, its sport and teams. */
@RunWith(RobolectricTestRunner::class)
class PrerollAdsTest {

    @Test
    fun playerRequestsThePrerollForTheVideo() = PlayerScreen.withBackend { backend ->
        val (activity, list) = PlayerScreen.home()
        val player = PlayerScreen.exo(PlayerScreen.tapInHome(activity, list, "Highlights: South Harbour CF vs River Valley United"))
        val tag = player.currentMediaItem?.localConfiguration?.adsConfiguration?.adTagUri.toString()
        val targeting = Uri.parse(tag).getQueryParameter("cust_params").orEmpty().split("&")
        assertTrue(tag, tag.startsWith(backend.baseUrl() + "ads/vast?") && "id=v-vod-free" in targeting)
        assertTrue(tag, "sport=football" in targeting && "teams=south-harbour,river-valley" in targeting)
    }
}
