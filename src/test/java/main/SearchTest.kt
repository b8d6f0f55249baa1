package main

import android.content.Intent
import android.net.Uri
import android.app.AlarmManager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import deeplink.DeepLinkRegistry
import es.zenvivex.laligatv.R
import es.zenvivex.laligatv.mobile.features.main.MbMainActivity
import es.zenvivex.laligatv.mobile.features.scheduled.MbScheduledVideoFragment
import es.zenvivex.laligatv.mobile.features.search.MbSearchFragment
import onboarding.Onboarding
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager

/** Jobs 7 and 8 of the main screen: a search link opens explore's search, empty; the text typed finds its videos. */
@RunWith(RobolectricTestRunner::class)
class SearchTest {

    private val backend = stubs.backend.BackendStub.start()

    @After
    fun stop() = backend.stop()

    /** The main screen opened by the search link, with [text] then typed in the search field: the activity and the search view. */
    private fun search(text: String): Pair<MbMainActivity, View> {
        val link = Intent(Onboarding.app, MbMainActivity::class.java).putExtra(DeepLinkRegistry.extraKey, Uri.parse("laligatv://search"))
        val (activity, _) = MainScreen.open(link)
        var search: MbSearchFragment? = null
        Onboarding.waitFor { search = MainScreen.fragments(activity.supportFragmentManager).filterIsInstance<MbSearchFragment>().firstOrNull { it.isResumed }; search != null }
        val view = search!!.requireView()
        val field = view.findViewById<EditText>(R.id.et_search_edittext)
        assertTrue(field.text.isEmpty() && view.findViewById<View>(R.id.search_empty_view).isShown)
        assertTrue(backend.recentRequests().none { "text=" in it })
        field.setText(text)
        Onboarding.waitFor { MainScreen.videoRows(view).isNotEmpty() }
        return activity to view
    }

    @Test
    fun theSearchLinkOpensSearchAndTypedTextFindsVideos() {
        val (_, view) = search("hoops")
        val shown = MainScreen.texts(view.findViewById(R.id.rv_search_content))
        assertTrue(shown.toString() + backend.recentRequests(), "Capital Hoops vs Coast Baskets" in shown && shown.none { "North City" in it })
    }

    /** Job 8: the upcoming live found by search opens its own screen: countdown, related videos and its alert. */
    @Test
    fun anUpcomingLiveShowsItsCountdownAlertRelatedVideosAndSubscription() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        val (activity, found) = search("hoops")
        val title = "Capital Hoops vs Coast Baskets"
        val row = MainScreen.videoRows(found).firstOrNull { title in MainScreen.texts(it) }
        row!!.performClick()
        var screen: MbScheduledVideoFragment? = null
        Onboarding.waitFor { screen = activity.supportFragmentManager.fragments.filterIsInstance<MbScheduledVideoFragment>().firstOrNull { it.isResumed }; screen != null }
        val view = screen!!.requireView()
        Onboarding.waitFor { view.findViewById<View>(R.id.ll_countDown).isShown && (view.findViewById<RecyclerView>(R.id.rv_related_videos).adapter?.itemCount ?: 0) > 0 }
        assertTrue(view.findViewById<View>(R.id.ll_countDown).isShown)
        assertEquals(title, view.findViewById<TextView>(R.id.tv_video_title).text.toString())
        assertTrue(backend.recentRequests().any { it.startsWith("GET /api/videos/related/v-upcoming") })

        view.findViewById<View>(R.id.btn_alert).performClick()
        val alarms = shadowOf(activity.getSystemService(AlarmManager::class.java))
        Onboarding.waitFor { alarms.peekNextScheduledAlarm() != null }
        assertTrue(alarms.peekNextScheduledAlarm() != null)
    }
}
