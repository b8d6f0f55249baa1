/*
 * Tests of what a user does with a video in a home-tab list, each run against its own BackendStub,
 * which is stopped after the test. homeRows opens the main screen and waits for the home tab's
 * video rows. The second test drives MbVideoInteractionSheetDialog: it opens a fresh sheet for
 * each action, reads the My channel tab's words to see the favourite added, checks the share
 * chooser, and then removes the favourite.
 */
package main

import es.zenvivex.laligatvott.domain.enums.TabTypesBO
import android.content.Intent
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import es.zenvivex.laligatv.R
import es.zenvivex.laligatv.mobile.features.main.videoInteractionSheet.MbVideoInteractionSheetDialog
import onboarding.Onboarding
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.UserTap

/** What a user does with a video of a list on the main screen: opens it in the player (job 10), adds it to My channel, shares it and removes it from its sheet (job 6). */
@RunWith(RobolectricTestRunner::class)
class VideoFromListTest {

    private val backend = stubs.backend.BackendStub.start()

    @After
    fun stop() = backend.stop()

    /**
     * Returns the activity together with the home tab's video rows. The row list is filled inside
     * the waitFor lambda and kept once it is non-empty.
     */
    private fun homeRows(): Pair<es.zenvivex.laligatv.mobile.features.main.MbMainActivity, List<View>> {
        val (activity, handler) = MainScreen.open()
        val home = MainScreen.tab(handler, TabTypesBO.HOME)
        var rows = emptyList<View>()
        Onboarding.waitFor { rows = MainScreen.videoRows(home.view); rows.isNotEmpty() }
        // The assertion message is the backend's recent requests, so a failure shows what the app
        // asked for.
        assertTrue(backend.recentRequests().toString(), rows.isNotEmpty())
        return activity to rows
    }

    @Test
    fun aVideoOfTheHomeListOpensInThePlayer() {
        val (activity, rows) = homeRows()
        UserTap.tap(rows.first())
        // The player counts as open once the activity's player fragment is resumed; the assertion
        // re-checks this so a timeout fails the test.
        Onboarding.waitFor { activity.getVideoPlayerFragment()?.isResumed == true }
        assertTrue(activity.getVideoPlayerFragment()?.isResumed == true)
    }

    @Test
    fun aVideoOfTheHomeListGoesToMyChannelIsSharedAndRemoved() {
        val (activity, handler) = MainScreen.open()
        val title = "Highlights: South Harbour CF vs River Valley United" // v-vod-free, in the football row
        // openSheet finds the titled row in the home list again on every call, taps its options
        // button, and returns the first resumed sheet once its view is laid out.
        fun openSheet(): MbVideoInteractionSheetDialog {
            val list = MainScreen.tab(handler, TabTypesBO.HOME).requireView().findViewById<RecyclerView>(R.id.rv_schedules)
            UserTap.tap(MainScreen.videoRow(list, title)!!.findViewById(R.id.iv_video_more_options))
            var sheet: MbVideoInteractionSheetDialog? = null
            Onboarding.waitFor { sheet = activity.supportFragmentManager.fragments.filterIsInstance<MbVideoInteractionSheetDialog>().firstOrNull { it.isResumed }; sheet?.view?.isLaidOut == true }
            return sheet!!
        }
        fun myChannel(): List<String> = UserTap.words(MainScreen.tab(handler, TabTypesBO.MYCHANNEL).requireView())
        val sheet = openSheet()
        // For this on-demand video the sheet offers the favourite action and hides the alert
        // action.
        assertTrue(sheet.binding.addFavorite.isVisible && !sheet.binding.addAlert.isVisible)
        UserTap.tap(sheet.binding.addFavorite)
        Onboarding.waitFor { title in myChannel() }
        assertTrue(myChannel().toString(), title in myChannel())
        UserTap.rows(MainScreen.tab(handler, TabTypesBO.MYCHANNEL).requireView().findViewById(R.id.rv_schedules))

        UserTap.tap(openSheet().binding.llShareVideo)
        // Sharing starts an ACTION_CHOOSER whose EXTRA_INTENT carries the shared text. That text
        // must hold both the title and the video id v-vod-free.
        val chooser = Onboarding.nextStarted(activity)!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val text = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text, title in text && "v-vod-free" in text)

        val again = openSheet()
        // The reopened sheet's favourite label reads delete_favorite, so the same addFavorite view
        // now removes the video from My channel.
        Onboarding.waitFor { again.binding.favoriteStatusText.text.toString() == activity.getString(R.string.delete_favorite) }
        assertEquals(activity.getString(R.string.delete_favorite), again.binding.favoriteStatusText.text.toString())
        UserTap.tap(again.binding.addFavorite)
        Onboarding.waitFor { title !in myChannel() }
        assertTrue(myChannel().toString(), title !in myChannel())
    }
}
