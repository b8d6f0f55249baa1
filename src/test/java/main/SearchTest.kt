package main

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.speech.RecognizerIntent
import android.app.AlarmManager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import es.zenvivex.laligatv.R
import es.zenvivex.laligatv.mobile.features.main.MbMainActivity
import es.zenvivex.laligatv.mobile.features.main.videoInteractionSheet.MbVideoInteractionSheetDialog
import es.zenvivex.laligatv.mobile.features.purchases.VideoPurchaseFragment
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
import testing.UserTap

/** Jobs 7 and 8 of the main screen: a search link opens explore's search, empty or with its text; the text (typed or spoken) finds its videos; an upcoming live's screen. */
@RunWith(RobolectricTestRunner::class)
class SearchTest {

    @get:org.junit.Rule val playServices = testing.ShadowPlayServices.On() // a phone with them shows the microphone
    private var backend = stubs.backend.BackendStub.start()

    @After
    fun stop() = backend.stop()

    /** The main screen opened by [link]: the activity and its search view, once shown. */
    private fun open(link: String): Pair<MbMainActivity, View> {
        val (activity, _) = MainScreen.openFromSplash(backend, Uri.parse(link))
        var search: MbSearchFragment? = null
        Onboarding.waitFor { search = MainScreen.fragments(activity.supportFragmentManager).filterIsInstance<MbSearchFragment>().firstOrNull { it.isResumed }; search != null }
        return activity to search!!.requireView()
    }

    /** The main screen opened by the search link, with [text] then typed in the search field: the activity and the search view. */
    private fun search(text: String): Pair<MbMainActivity, View> {
        val (activity, view) = open("laligatv://search")
        val field = view.findViewById<EditText>(R.id.et_search_edittext)
        assertTrue(field.text.isEmpty() && view.findViewById<View>(R.id.search_empty_view).isShown)
        assertTrue(backend.recentRequests().none { "text=" in it })
        field.setText(text)
        Onboarding.waitFor { MainScreen.videoRows(view).isNotEmpty() }
        return activity to view
    }

    /** A search link with its text: the field holds the text and the videos found show, as when typed. */
    @Test
    fun aSearchLinkWithTextFindsItsVideos() {
        val (_, view) = open("laligatv://search/hoops")
        Onboarding.waitFor { MainScreen.videoRows(view).isNotEmpty() }
        assertEquals("hoops", view.findViewById<EditText>(R.id.et_search_edittext).text.toString())
        val shown = MainScreen.texts(view.findViewById(R.id.rv_search_content))
        assertTrue(shown.toString() + backend.recentRequests(), "Capital Hoops vs Coast Baskets" in shown)
    }

    @Test
    fun theSearchLinkOpensSearchAndTypedTextFindsVideos() {
        val (_, view) = search("hoops")
        val shown = MainScreen.texts(view.findViewById(R.id.rv_search_content))
        assertTrue(shown.toString() + backend.recentRequests(), "Capital Hoops vs Coast Baskets" in shown && shown.none { "North City" in it })
    }

    /** Voice search: the microphone's first tap asks for it; allowed, the recogniser starts, and the words heard find their videos. */
    @Test
    fun voiceSearchStartsOnceTheMicrophoneIsAllowed() {
        val (activity, view) = open("laligatv://search")
        testing.UserTap.tap(view.findViewById(R.id.iv_search_microphone))
        testing.UserTap.allow(activity)
        val recogniser = shadowOf(activity).nextStartedActivityForResult!!
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recogniser.intent.action)
        shadowOf(activity).receiveResult(recogniser.intent, Activity.RESULT_OK, Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf("hoops")))
        Onboarding.waitFor { MainScreen.videoRows(view).isNotEmpty() }
        assertTrue("Capital Hoops vs Coast Baskets" in MainScreen.texts(view.findViewById(R.id.rv_search_content)))
    }

    /** The toolbar's Clear empties the query and its results. */
    @Test
    fun clearEmptiesTheQuery() {
        val (_, view) = search("hoops")
        UserTap.tap(view.findViewById(R.id.clear_search_button)); Onboarding.idle()
        assertTrue(view.findViewById<EditText>(R.id.et_search_edittext).text.isEmpty() && view.findViewById<View>(R.id.search_empty_view).isShown)
    }

    /** A found upcoming live's sheet: Set alert arms it, and the sheet opened again shows the set alert's own icon and Remove alert. */
    @Test
    fun theSheetOfAFoundUpcomingLiveSetsItsAlert() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        val (activity, view) = search("hoops")
        fun sheet(): MbVideoInteractionSheetDialog {
            UserTap.tap(MainScreen.videoRows(view).first { "Capital Hoops vs Coast Baskets" in MainScreen.texts(it) }.findViewById(R.id.iv_video_more_options))
            var sheet: MbVideoInteractionSheetDialog? = null
            Onboarding.waitFor { sheet = activity.supportFragmentManager.fragments.filterIsInstance<MbVideoInteractionSheetDialog>().firstOrNull { it.isResumed }; sheet?.view?.isLaidOut == true }
            return sheet!!
        }
        val unset = sheet()
        purchases.Purchases.assertIcon(unset.binding.alertStatusIcon, R.drawable.ic_alert_outline)
        UserTap.tap(unset.binding.addAlert)
        Onboarding.waitFor { shadowOf(activity.getSystemService(AlarmManager::class.java)).peekNextScheduledAlarm() != null && !unset.isAdded }
        val set = sheet()
        Onboarding.waitFor { set.binding.alertStatusText.text.toString() == activity.getString(R.string.live_remove_alert_button) }
        purchases.Purchases.assertIcon(set.binding.alertStatusIcon, R.drawable.ic_alert_active)
    }

    /** The screen of the upcoming live found by search, once its related videos show. */
    private fun upcoming(): Pair<MbMainActivity, View> {
        val (activity, found) = search("hoops")
        testing.UserTap.tap(MainScreen.videoRows(found).first { "Capital Hoops vs Coast Baskets" in MainScreen.texts(it) })
        var screen: MbScheduledVideoFragment? = null
        Onboarding.waitFor { screen = activity.supportFragmentManager.fragments.filterIsInstance<MbScheduledVideoFragment>().firstOrNull { it.isResumed }; screen != null }
        val view = screen!!.requireView()
        Onboarding.waitFor { (view.findViewById<RecyclerView>(R.id.rv_related_videos).adapter?.itemCount ?: 0) > 0 }
        testing.UserTap.rows(view.findViewById(R.id.rv_related_videos))
        assertEquals("Capital Hoops vs Coast Baskets", view.findViewById<TextView>(R.id.tv_video_title).text.toString())
        return activity to view
    }

    /** Job 8: Ana, without the subscription, opens the upcoming live found by search: related videos, its alert, and the subscribe button handing over to the purchase screen. */
    @Test
    fun anUpcomingLiveSetsItsAlertAndHandsTheSubscriptionToPurchases() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        val (activity, view) = upcoming()
        assertTrue(backend.recentRequests().any { it.startsWith("GET /api/videos/related/v-upcoming") })
        testing.UserTap.tap(view.findViewById(R.id.btn_alert))
        val alarms = shadowOf(activity.getSystemService(AlarmManager::class.java))
        Onboarding.waitFor { alarms.peekNextScheduledAlarm() != null }
        assertTrue(alarms.peekNextScheduledAlarm() != null)

        val buy = view.findViewById<View>(R.id.btn_buy_subscription)
        Onboarding.waitFor { buy.isShown }
        assertTrue(!view.findViewById<View>(R.id.ll_countDown).isShown) // the video's address is refused (402): no countdown, the offer instead
        assertEquals(activity.getString(R.string.onboarding_subscription_required_title), view.findViewById<TextView>(R.id.tv_purchases_title).text.toString())
        testing.UserTap.tap(buy)
        Onboarding.waitFor { activity.supportFragmentManager.findFragmentByTag("subscription_fragment")?.isAdded == true }
        assertTrue(activity.supportFragmentManager.findFragmentByTag("subscription_fragment") is VideoPurchaseFragment)
    }

    /** An upcoming live the fan may watch (here a free one) counts down to its start, and offers nothing to buy. */
    @Test
    fun aWatchableUpcomingLiveCountsDownToItsStart() {
        backend.stop()
        backend = MainScreen.backendWith("\"matchday\": \"8\", \"products\": [\"prod-premium\"]", "\"matchday\": \"8\", \"products\": []")
        val (_, view) = upcoming()
        Onboarding.waitFor { view.findViewById<TextView>(R.id.tv_hour).text.isNotEmpty() }
        assertTrue(view.findViewById<View>(R.id.ll_countDown).isShown && !view.findViewById<View>(R.id.ll_purchases).isShown)
        assertEquals("02", view.findViewById<TextView>(R.id.tv_hour).text.toString()) // starts in three hours, less the seconds gone
    }
}
