package player

import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.view.View
import es.zenvivex.laligatvott.domain.model.VideoBO
import onboarding.Onboarding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The player's fullscreen button turns the screen to landscape and back; the arrow shrinks it to the mini-player; the PiP button enters picture-in-picture. */
@RunWith(RobolectricTestRunner::class)
class FullscreenAndPipTest {

    @Test
    fun fullscreenMiniPlayerAndPictureInPicture() {
        PlayerScreen.withBackend {
            shadowOf(Onboarding.app.packageManager).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true)
            val (activity, screen) = PlayerScreen.open(VideoBO(id = "v-vod-free", name = "Match"))
            val player = PlayerScreen.exo(screen)
            Onboarding.waitFor { player.isPlaying }
            val controls = PlayerScreen.controls(screen)

            testing.UserTap.tap(controls.fullscreenContainer)
            assertTrue(screen.isFullscreen)
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.requestedOrientation)
            assertEquals(View.VISIBLE, controls.exitButton.visibility)
            activity.onBackPressedDispatcher.onBackPressed()
            assertFalse(screen.isFullscreen)
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.requestedOrientation)

            assertEquals(View.VISIBLE, controls.pipIcon.visibility)
            testing.UserTap.tap(controls.pipIcon)
            assertTrue(activity.isInPictureInPictureMode)

            testing.UserTap.tap(controls.dropdownIcon)
            Onboarding.waitFor { screen.isMinimized }
            assertTrue(screen.isMinimized)
        }
    }
}
