/*
 * Checks that a third device is refused playback. The test reads a DRM auth token through the
 * app's video repository and posts two session setups with it directly to the stub backend. Only
 * then does it play a video from the main screen, so the app's own setup comes third. It waits for
 * the session-limit sheet among the activity's fragments, checks the sheet's title, and checks
 * that the backend answered a setup POST with HTTP 400.
 */
package player

import es.zenvivex.laligatv.mobile.features.sheet.MbSessionLimitSheetDialog
import es.zenvivex.laligatvott.domain.model.VideoBO
import kotlinx.coroutines.runBlocking
import main.MainScreen
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import onboarding.Onboarding
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Nagra's concurrent-session limit: with two other devices of the fan already watching, the player opens the session-limit sheet instead of playing. */
@RunWith(RobolectricTestRunner::class)
class SessionLimitTest {

    @Test
    fun thirdDeviceGetsTheSessionLimitSheet() {
        PlayerScreen.withBackend { backend ->
            val activity = MainScreen.open().first
            // runBlocking waits on the test thread for the repository call; the manifest's DRM
            // metadata supplies the header value for the setups.
            val token = runBlocking { Onboarding.component.videoRepository.getManifest("v-vod-hoops") }.drmMetadata.authToken
            val client = OkHttpClient()
            // Each setup posts an empty body and closes its response to free the connection; the
            // status is not checked here.
            repeat(2) {
                client.newCall(Request.Builder().url(backend.baseUrl() + "tenant/ssm/v1/sessions/setup")
                    .header("nv-authorizations", token).post(ByteArray(0).toRequestBody()).build()).execute().close()
            }
            PlayerScreen.play(activity, VideoBO(id = "v-vod-free", name = "Match"))
            val shown = { activity.supportFragmentManager.fragments.any { it is MbSessionLimitSheetDialog } }
            Onboarding.waitFor(shown)
            assertTrue(backend.recentRequests().toString(), shown())
            val sheet = activity.supportFragmentManager.fragments.filterIsInstance<MbSessionLimitSheetDialog>().first()
            Onboarding.idle()
            val words = testing.UserTap.words(sheet.requireView())
            assertTrue(words.toString(), words.contains(activity.getString(es.zenvivex.laligatv.R.string.session_limit_title)))
            // The \w+ segment accepts any first path segment, so the check holds whichever tenant
            // path the app posts to.
            assertTrue(backend.recentRequests().toString(), backend.recentRequests().any { it.matches(Regex("POST /\\w+/ssm/v1/sessions/setup -> HTTP/1.1 400.*")) })
        }
    }
}
