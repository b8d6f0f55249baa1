package player

import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.view.View
import es.zenvivex.laligatv.R
import es.zenvivex.laligatv.mobile.features.main.MbHandlerFragment
import es.zenvivex.laligatv.mobile.features.main.MbMainActivity
import es.zenvivex.laligatv.mobile.features.player.MbVideoPlayerFragment
import main.MainScreen
import onboarding.Onboarding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

/** The player's fullscreen button fills the screen with the video, in landscape, and back; the arrow shrinks it to the mini-player, a bar
 *  above the tab bar, and a Home card above the bar opens its video; the PiP button enters picture-in-picture with the video alone;
 *  Home pressed while a video plays and the app opened again; the phone turned on the main screen and while a video plays.
 *  Home pressed while the player is fullscreen and the app opened again shows it fullscreen.
 *  A drag down on the video shrinks it to the mini-player too, however far it goes or wherever it ends, and a swipe of the bar to the side closes the player.
 *  The main screen made again with a video open stays on its tab, the player closed. */
@RunWith(RobolectricTestRunner::class)
class FullscreenAndPipTest {

    @Test
    fun fullscreenMiniPlayerAndPictureInPicture() {
        PlayerScreen.withBackend {
            shadowOf(Onboarding.app.packageManager).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true)
            val (activity, list) = PlayerScreen.home()
            val screen = PlayerScreen.tapInHome(activity, list, "Highlights: South Harbour CF vs River Valley United")
            val player = PlayerScreen.exo(screen)
            Onboarding.waitFor { player.isPlaying }
            val controls = PlayerScreen.controls(screen)
            val root = screen.requireView()
            val video = PlayerScreen.view(screen, R.id.fragment_container_player)
            val info = PlayerScreen.view(screen, R.id.player_info_scroll)

            testing.UserTap.tap(controls.fullscreenContainer)
            assertTrue(screen.isFullscreen)
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.requestedOrientation)
            assertEquals(View.VISIBLE, controls.exitButton.visibility)
            PlayerScreen.settle(screen)
            assertEquals(listOf(root.width, root.height), listOf(video.width, video.height))
            assertEquals(View.GONE, info.visibility)
            activity.onBackPressedDispatcher.onBackPressed()
            assertFalse(screen.isFullscreen)
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.requestedOrientation)
            PlayerScreen.settle(screen)
            assertEquals(listOf(0, root.width, root.width * 9 / 16), listOf(video.top, video.width, video.height))
            testing.UserTap.assertShown(info)

            testing.UserTap.tap(controls.dropdownIcon)
            Onboarding.waitFor { screen.isMinimized }
            assertTrue(screen.isMinimized)
            PlayerScreen.settle(screen)
            // The mini-player: a bar of the video's height (under a sixth of the screen) ending above the tab bar; the player's texts hidden.
            val bar = PlayerScreen.view(screen, R.id.mainView)
            val tabs = activity.findViewById<View>(R.id.sliding_tabs)
            val (barAt, tabsAt) = listOf(bar, tabs).map { IntArray(2).also(it::getLocationInWindow)[1] }
            assertTrue("bar $barAt+${bar.height}, tabs at $tabsAt", bar.height == video.height && bar.height < root.height / 6 && barAt + bar.height <= tabsAt)
            assertEquals(View.GONE, info.visibility)
            testing.UserTap.touch(MainScreen.videoRow(list, "Highlights: Coast Baskets vs Capital Hoops")!!)
            Onboarding.waitFor { activity.getVideoPlayerFragment().let { it !== screen && it?.view != null } }
            val next = activity.getVideoPlayerFragment()!!
            assertEquals("v-vod-hoops", next.video.id)

            val nextPlayer = PlayerScreen.exo(next)
            Onboarding.waitFor { nextPlayer.isPlaying }
            val nextVideo = PlayerScreen.view(next, R.id.fragment_container_player)
            val nextControls = PlayerScreen.controls(next)
            assertEquals(View.VISIBLE, nextControls.pipIcon.visibility)
            testing.UserTap.tap(nextControls.pipIcon)
            assertTrue(activity.isInPictureInPictureMode)
            // Android then tells the activity of its new mode, and of its return; Robolectric only records it, so the test passes the system's calls on.
            activity.onPictureInPictureModeChanged(true, activity.resources.configuration)
            PlayerScreen.settle(next)
            assertEquals(listOf(root.width, root.height), listOf(nextVideo.width, nextVideo.height))
            activity.onPictureInPictureModeChanged(false, activity.resources.configuration)
            PlayerScreen.settle(next)
            assertEquals(listOf(root.width, root.width * 9 / 16), listOf(nextVideo.width, nextVideo.height))
        }
    }

    @Test
    fun homeWhilePlayingThenBackShowsThePlayerAsItWas() {
        PlayerScreen.withBackend {
            val (activity, screen) = playingOnAPhoneWithPip()
            PlayerScreen.controls(screen)
            val root = screen.requireView()
            val video = PlayerScreen.view(screen, R.id.fragment_container_player)
            homeThenBack(activity, screen)
            // Back in the app as it was: the player expanded, then the mini-player above a tab bar that takes its taps.
            assertEquals(listOf(0, root.width, root.width * 9 / 16), listOf(video.top, video.width, video.height))
            testing.UserTap.assertShown(PlayerScreen.view(screen, R.id.player_info_scroll))

            testing.UserTap.tapOver(video) // a tap on the video brings its controls back
            testing.UserTap.tap(PlayerScreen.controls(screen).dropdownIcon)
            Onboarding.waitFor { screen.isMinimized }
            PlayerScreen.settle(screen)
            homeThenBack(activity, screen)
            assertTrue(screen.isMinimized)
            val handler = activity.supportFragmentManager.fragments.filterIsInstance<MbHandlerFragment>().single()
            testing.UserTap.touch(handler.tabs.getTabAt(1)!!.view)
            assertEquals(1, handler.viewPager.currentItem)
        }
    }

    @Test
    fun homeWhileFullscreenThenBackShowsItFullscreen() {
        PlayerScreen.withBackend {
            val (activity, screen) = playingOnAPhoneWithPip()
            testing.UserTap.tap(PlayerScreen.controls(screen).fullscreenContainer)
            PlayerScreen.settle(screen)
            homeThenBack(activity, screen)
            val root = screen.requireView()
            val video = PlayerScreen.view(screen, R.id.fragment_container_player)
            assertTrue(screen.isFullscreen)
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.requestedOrientation)
            assertEquals(listOf(root.width, root.height), listOf(video.width, video.height))
            assertEquals(View.GONE, PlayerScreen.view(screen, R.id.player_info_scroll).visibility)
        }
    }

    /** Home pressed, then the app opened again, as Android runs them: the leave hint and pause, the picture-in-picture the app asked
     *  for told to it, then its end and the resume (Robolectric only records the request, so the test passes the system's calls on). */
    /** A video of the home list playing, on a phone that offers picture-in-picture. */
    private fun playingOnAPhoneWithPip(): Pair<MbMainActivity, MbVideoPlayerFragment> {
        shadowOf(Onboarding.app.packageManager).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true)
        val (activity, list) = PlayerScreen.home()
        val screen = PlayerScreen.tapInHome(activity, list, "Highlights: South Harbour CF vs River Valley United")
        Onboarding.waitFor { PlayerScreen.exo(screen).isPlaying }
        return activity to screen
    }

    private fun homeThenBack(activity: MbMainActivity, screen: MbVideoPlayerFragment) {
        MainScreen.controller.userLeaving().pause()
        assertTrue(activity.isInPictureInPictureMode)
        activity.onPictureInPictureModeChanged(true, activity.resources.configuration)
        PlayerScreen.settle(screen)
        ReflectionHelpers.setField(shadowOf(activity), "isInPictureInPictureMode", false)
        activity.onPictureInPictureModeChanged(false, activity.resources.configuration)
        MainScreen.controller.resume()
        PlayerScreen.settle(screen)
    }

    @Test
    fun mainScreenAndPlayingVideoSurviveTurningThePhone() {
        PlayerScreen.withBackend {
            val (activity, list) = PlayerScreen.home()
            turn("+land")
            assertSame(activity, MainScreen.controller.get())
            val screen = PlayerScreen.tapInHome(activity, list, "Highlights: South Harbour CF vs River Valley United")
            val player = PlayerScreen.exo(screen)
            Onboarding.waitFor { player.isPlaying }
            turn("+port")
            assertSame(screen, activity.getVideoPlayerFragment())
            assertTrue(player.isPlaying)
            testing.UserTap.tap(PlayerScreen.controls(screen).pauseButton)
            assertFalse(player.playWhenReady)
        }
    }

    /** Made again with a Home video open, full size and then in the mini bar, by dark mode and from a parcelled saved state: the app
     *  stays on Home with its rows, the player closed; a video tapped then opens once and plays, and Back on Home's root closes the app. */
    @Test
    fun mainScreenMadeAgainWithAVideoOpenStaysOnItsTab() {
        PlayerScreen.withBackend { backend ->
            var list = PlayerScreen.home().second
            for (minimised in listOf(false, true)) for (restored in listOf(false, true)) {
                val screen = PlayerScreen.tapInHome(MainScreen.controller.get(), list, "Highlights: South Harbour CF vs River Valley United")
                assertEquals(1, MainScreen.controller.get().supportFragmentManager.fragments.filterIsInstance<MbVideoPlayerFragment>().size)
                Onboarding.waitFor { PlayerScreen.exo(screen).isPlaying }
                if (minimised) { testing.UserTap.tap(PlayerScreen.controls(screen).dropdownIcon); Onboarding.waitFor { screen.isMinimized } }
                val (sent, related) = backend.metrics().size to backend.recentRequests().count { "/related/v-vod-free" in it }
                if (restored) MainScreen.restore() else { RuntimeEnvironment.setQualifiers(if (minimised) "+notnight" else "+night"); MainScreen.controller.recreate() }
                repeat(10) { Onboarding.idle() }
                val events = backend.metrics().drop(sent).filter { "v-vod-free" in it }.map { Regex("\"event\":\"(\\w+)\"").find(it)?.groupValues?.get(1) }
                assertEquals("the closed video: its related videos asked, its events (only the stop of the one watched, as Back sends)", listOf(related, listOf("videoStart")),
                    listOf(backend.recentRequests().count { "/related/v-vod-free" in it }, events))
                val activity = MainScreen.controller.get()
                val handler = activity.supportFragmentManager.fragments.filterIsInstance<MbHandlerFragment>().single()
                assertEquals("minimised $minimised, restored $restored", listOf(false, emptyList<Any>(), 0),
                    listOf(activity.isFinishing, activity.supportFragmentManager.fragments.filterIsInstance<MbVideoPlayerFragment>(), handler.viewPager.currentItem))
                list = handler.currentFragment.requireView().findViewById(R.id.rv_schedules)
                assertTrue(Onboarding.waitFor { MainScreen.videoRows(list).any { it.isShown } })
            }
            val screen = PlayerScreen.tapInHome(MainScreen.controller.get(), list, "Highlights: South Harbour CF vs River Valley United")
            Onboarding.waitFor { PlayerScreen.exo(screen).isPlaying }
            assertEquals(listOf(screen), MainScreen.controller.get().supportFragmentManager.fragments.filterIsInstance<MbVideoPlayerFragment>())
            testing.UserTap.tap(PlayerScreen.controls(screen).dropdownIcon)
            Onboarding.waitFor { screen.isMinimized }
            MainScreen.back()
            MainScreen.back()
            assertTrue(MainScreen.controller.get().isFinishing)
        }
    }

    /** The phone turned: the configuration Android applies to the activity shown. */
    private fun turn(qualifiers: String) {
        RuntimeEnvironment.setQualifiers(qualifiers)
        MainScreen.controller.configurationChange()
        Onboarding.idle()
    }

    @Test
    fun aLongDragDownMinimisesAndASwipeOfTheBarCloses() {
        PlayerScreen.withBackend {
            val (activity, list) = PlayerScreen.home()
            val screen = PlayerScreen.tapInHome(activity, list, "Highlights: South Harbour CF vs River Valley United")
            val player = PlayerScreen.exo(screen)
            Onboarding.waitFor { player.isPlaying }
            PlayerScreen.controls(screen) // dragged while its controls show over it
            val root = screen.requireView()

            val video = PlayerScreen.view(screen, R.id.fragment_container_player)
            testing.UserTap.drag(video, 0f, root.height - video.height / 2f - 1) // down the whole screen
            PlayerScreen.settle(screen)
            assertTrue(screen.isMinimized)
            assertSame(screen, activity.getVideoPlayerFragment())
            val bar = PlayerScreen.view(screen, R.id.mainView)
            val barMiddle = IntArray(2).also(bar::getLocationInWindow)[1] + bar.height / 2f
            testing.UserTap.tapOver(bar) // a tap on the bar expands it; a drag that ends on the bar is no tap
            PlayerScreen.settle(screen)
            assertFalse(screen.isMinimized)
            testing.UserTap.drag(video, 0f, barMiddle - video.height / 2f)
            PlayerScreen.settle(screen)
            assertTrue(screen.isMinimized)
            testing.UserTap.drag(bar, -root.width * 0.8f, 0f)
            PlayerScreen.settle(screen)
            Onboarding.waitFor { activity.getVideoPlayerFragment() == null }
            assertEquals(null, activity.getVideoPlayerFragment())
            testing.UserTap.assertShown(activity.findViewById(R.id.sliding_tabs))
        }
    }
}
