package main

import es.zenvivex.laligatvott.domain.enums.TabTypesBO
import android.view.View
import onboarding.Onboarding
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** What a user does with a video of a list on the main screen: opens it in the player. */
@RunWith(RobolectricTestRunner::class)
class VideoFromListTest {

    private val backend = stubs.backend.BackendStub.start()

    @After
    fun stop() = backend.stop()

    private fun homeRows(): Pair<es.zenvivex.laligatv.mobile.features.main.MbMainActivity, List<View>> {
        val (activity, handler) = MainScreen.open()
        val home = MainScreen.tab(handler, TabTypesBO.HOME)
        var rows = emptyList<View>()
        Onboarding.waitFor { rows = MainScreen.videoRows(home.view); rows.isNotEmpty() }
        assertTrue(backend.recentRequests().toString(), rows.isNotEmpty())
        return activity to rows
    }

    @Test
    fun aVideoOfTheHomeListOpensInThePlayer() {
        val (activity, rows) = homeRows()
        rows.first().performClick()
        Onboarding.waitFor { activity.getVideoPlayerFragment()?.isResumed == true }
        assertTrue(activity.getVideoPlayerFragment()?.isResumed == true)
    }
}
