/*
 * Checks what the player does when the backend refuses a video. Each test opens the main screen
 * against a fresh backend server, created in the @Before method and stopped in the @After method,
 * then dispatches a VideoBO to the activity or hands the video player fragment a mapped HTTP error
 * directly. The outcome is read from the activity's fragments: the player's placeholder child, or
 * the name of the newest dialog sheet.
 */
package data

import androidx.fragment.app.DialogFragment
import app.extensions2.dispatch
import es.zenvivex.laligatv.mobile.features.main.MbMainActivity
import es.zenvivex.laligatv.mobile.features.player.delegate.MbExoplayerFragment
import es.zenvivex.laligatvott.domain.model.VideoBO
import main.MainScreen
import okhttp3.ResponseBody.Companion.toResponseBody
import onboarding.Onboarding
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import playerkit.PlayerPlaceholderFragment
import util.ctoken.mapHttpError

/** What the player shows when the backend refuses a video: its error paths from the main screen. */
@RunWith(RobolectricTestRunner::class)
class PlaybackErrorsTest {

    private lateinit var backend: stubs.backend.BackendStub

    @Before
    fun start() { backend = stubs.backend.BackendStub.start() }

    @After
    fun stop() = backend.stop()

    /**
     * Polls until at least one DialogFragment is attached, then returns the simple class name of
     * the last one in the manager's list. Comparing names lets the tests check sheets without
     * referring to their classes.
     */
    private fun newestSheet(activity: MbMainActivity): String? {
        Onboarding.waitFor { activity.supportFragmentManager.fragments.any { it is DialogFragment } }
        return activity.supportFragmentManager.fragments.lastOrNull { it is DialogFragment }?.javaClass?.simpleName
    }

    /** An id the backend does not know: a 404, and the player leaves its placeholder instead of a stream. */
    @Test
    fun unknownVideoLeavesThePlaceholder() {
        val activity = MainScreen.open().first
        VideoBO(id = "v-missing", name = "Gone").dispatch(activity)
        // A lambda rather than a value, so each call reads the player's current children after
        // dispatch has had time to swap them.
        val player = { activity.getVideoPlayerFragment()?.childFragmentManager?.fragments.orEmpty() }
        Onboarding.waitFor { player().any { it is PlayerPlaceholderFragment } }
        val requests = backend.recentRequests().toString()
        assertTrue(requests, requests.contains("/api/videos/v-missing/uris -> HTTP/1.1 404"))
        assertTrue(requests, player().any { it is PlayerPlaceholderFragment } && player().none { it is MbExoplayerFragment })
    }

    /** Each 403 type of the error body opens its own sheet; a registered-only video asks a guest to register. */
    @Test
    fun forbiddenTypesOpenTheirSheets() {
        val activity = MainScreen.open().first
        VideoBO(id = "v-registered", name = "Magazine").dispatch(activity)
        assertEquals(backend.recentRequests().toString(), "MbRegistrationScreenDialog", newestSheet(activity))

        val player = activity.getVideoPlayerFragment()!!
        // Pairs of a 403 body and the sheet it should open; a body with no type, "{}", is expected
        // to open the same sheet as GeoLicense.
        for ((body, sheet) in listOf(
            "{\"type\":\"GeoLicense\"}" to "MbGeoblockedSheetDialog",
            "{\"type\":\"PlatformLicense\"}" to "MbPlatformLicenseSheetDialog",
            "{\"type\":\"ProxyDetection\"}" to "MbProxyDetectionSheetDialog",
            "{}" to "MbGeoblockedSheetDialog",
        )) {
            // Dismisses every open dialog first, so the wait in newestSheet is met only by the
            // sheet this error opens and not by the one left from the previous round.
            activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().forEach { it.dismissNow() }
            // Calls the fragment's handler directly with a null user and a mapped 403, with no
            // request to the backend.
            player.handlePlaybackError(null, mapHttpError(403, body.toResponseBody()))
            assertEquals(body, sheet, newestSheet(activity))
        }
    }

    /** A signed-in fan refused as unregistered gets the unregistered sheet; made again (dark mode switched), it closes instead of crashing the app. */
    @Test
    fun unregisteredSheetMadeAgainCloses() {
        // Unlike the other tests, the main screen is reached through the splash with this backend,
        // and the stored user is then passed to the error handler.
        val activity = MainScreen.start(MainScreen.splashToMain(backend)).first
        VideoBO(id = "v-vod-free", name = "Match").dispatch(activity)
        Onboarding.waitFor { activity.getVideoPlayerFragment() != null }
        val user = kotlinx.coroutines.runBlocking { Onboarding.component.userRepository.getStoredUser() }
        activity.getVideoPlayerFragment()!!.handlePlaybackError(user, mapHttpError(403, "{\"type\":\"Registered\"}".toResponseBody()))
        assertEquals("MbUnregisteredSheetDialog", newestSheet(activity))
        // Adding the night qualifier changes the configuration, so recreate builds the activity
        // again and restores its fragments; the idle calls let that restoration finish.
        org.robolectric.RuntimeEnvironment.setQualifiers("+night")
        MainScreen.controller.recreate(); repeat(10) { Onboarding.idle() }
        // Reads the new activity from the controller; the old activity reference no longer holds
        // the restored fragments.
        assertTrue(MainScreen.controller.get().supportFragmentManager.fragments.none { it.javaClass.simpleName == "MbUnregisteredSheetDialog" })
    }
}
