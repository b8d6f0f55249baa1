/*
 * Tests of the schedules tab, run against a BackendStub whose configuration MainScreen.backendWith
 * rewrites so that a second upcoming live starts 2880 minutes ahead instead of 5 minutes back.
 * Each test opens the main screen and reads the list through schedules(), which returns the tab's
 * schedules_rv, and shown(), which pairs each adapter item with its drawn row. The tests then
 * check date order, the upcoming live's screen, alarms through ShadowAlarmManager and
 * notifications through the shadow NotificationManager. Every alarm test sets the exact-alarm
 * permission on ShadowAlarmManager before MainScreen.open, so the app sees that state from the
 * start.
 */
package main

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.provider.Settings
import android.view.View
import app.util3.isYesterday
import android.widget.CheckBox
import es.zenvivex.laligatv.R
import androidx.core.widget.CompoundButtonCompat
import androidx.recyclerview.widget.RecyclerView
import es.zenvivex.laligatvott.domain.enums.TabTypesBO
import es.zenvivex.laligatvott.domain.model.VideoBO
import es.zenvivex.laligatv.mobile.features.scheduled.MbScheduledVideoFragment
import hilt.fragment.VideoListAdapter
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

/** Job 5 of the main screen: upcoming lives by date; an alert set on one fires as a notification and comes back after a reboot, or asks for exact alarms when they are refused. */
@RunWith(RobolectricTestRunner::class)
class SchedulesTest {

    // A second upcoming live, two days ahead, listed by the server before the one of today
    private val backend = MainScreen.backendWith("\"startMin\": -5,", "\"startMin\": 2880,")

    /**
     * JUnit builds a new instance of the class for each test, so the field initializer starts one
     * backend per test, and this method stops it afterwards.
     */
    @After
    fun stop() = backend.stop()

    /** The schedules tab's list, once it has items. */
    private fun schedules(handler: es.zenvivex.laligatv.mobile.features.main.MbHandlerFragment): RecyclerView {
        // The fragment comes from the handler's SCHEDULES tab; the list is looked up in its view,
        // so the tab must already be created when this runs.
        val list = MainScreen.tab(handler, TabTypesBO.SCHEDULES).requireView().findViewById<RecyclerView>(R.id.schedules_rv)
        // The wait for items comes before any caller uses the list, because shown() reads
        // list.adapter!! and would fail on a list without an adapter.
        Onboarding.waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        return list
    }

    /** Each item of [list] with the row it draws, scrolled to. */
    private fun shown(list: RecyclerView): List<Pair<Any?, View>> = (0 until list.adapter!!.itemCount).map { i ->
        list.scrollToPosition(i); repeat(3) { Onboarding.idle() }
        (list.adapter as VideoListAdapter).getItem(i) to list.findViewHolderForAdapterPosition(i)!!.itemView
    }

    @Test
    fun theScheduleShowsEachDayOnceInDateOrder() {
        val (_, handler) = MainScreen.open()
        val list = schedules(handler)
        UserTap.rows(list)
        val items = shown(list)
        // Adapter items of type String are the date headers. single() fails if a header row draws
        // anything other than exactly one text.
        val headers = items.filter { it.first is String }.map { MainScreen.texts(it.second).single() }
        // The air dates of the VideoBO rows, in list order, are compared at 164 with a sorted copy
        // of themselves.
        val starts = items.mapNotNull { (it.first as? VideoBO)?.airDate }
        // distinct() == headers holds only when no date is repeated: headers A, B pass, while A,
        // B, A fail because distinct() gives A, B.
        assertTrue(headers.toString(), headers.isNotEmpty() && headers.distinct() == headers)
        assertEquals(starts.sorted(), starts)
    }

    /** A row's options button opens the upcoming live's screen, and arms no alert. */
    @Test
    fun theOptionsButtonOpensTheUpcomingLive() {
        // Exact alarms are allowed here, so an empty alarm list at 180 can only come from the
        // options button and not from a refused permission.
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        val (activity, handler) = MainScreen.open()
        // first throws NoSuchElementException if no row carries the VideoBO with id v-upcoming.
        val (_, row) = shown(schedules(handler)).first { (it.first as? VideoBO)?.id == "v-upcoming" }
        UserTap.tap(row.findViewById(R.id.iv_video_more_options))
        var screen: MbScheduledVideoFragment? = null
        // The lambda stores the first resumed MbScheduledVideoFragment among the activity's
        // top-level fragments in screen, and reports whether one was found.
        assertTrue(Onboarding.waitFor {
            screen = activity.supportFragmentManager.fragments.filterIsInstance<MbScheduledVideoFragment>().firstOrNull { it.isResumed }; screen != null
        })
        repeat(10) { Onboarding.idle() }
        assertTrue(MainScreen.texts(screen!!.view).toString(), "Capital Hoops vs Coast Baskets" in MainScreen.texts(screen!!.view))
        // Opening the screen through the options button must leave the shadow AlarmManager with no
        // scheduled alarm.
        assertEquals(0, shadowOf(activity.getSystemService(AlarmManager::class.java)).scheduledAlarms.size)
    }

    /** With exact alarms refused, the upcoming live's Set alert asks for them and the alert stays unset. */
    @Test
    fun anAlertWithExactAlarmsRefusedStaysUnset() {
        ShadowAlarmManager.setCanScheduleExactAlarms(false)
        val (activity, handler) = MainScreen.open()
        val (_, row) = shown(schedules(handler)).first { (it.first as? VideoBO)?.id == "v-upcoming" }
        UserTap.tap(row.findViewById(R.id.iv_video_more_options))
        var screen: MbScheduledVideoFragment? = null
        assertTrue(Onboarding.waitFor {
            screen = activity.supportFragmentManager.fragments.filterIsInstance<MbScheduledVideoFragment>().firstOrNull { it.isResumed }; screen != null
        })
        val text = screen!!.requireView().findViewById<android.widget.TextView>(R.id.text_alert)
        // This is the label the button shows while no alert exists. Waiting for it before the tap
        // makes sure the screen has settled into the unset state.
        val unset = activity.getString(R.string.live_create_alert_button)
        assertTrue(Onboarding.waitFor { text.text.toString() == unset })
        UserTap.tap(screen!!.requireView().findViewById(R.id.btn_alert))
        val started = mutableListOf<Intent>()
        // generateSequence keeps taking started activities from the application's shadow until
        // nextStartedActivity returns null, and adds them to started on every poll, so the
        // settings request is found even when other activities were started before it.
        assertTrue(Onboarding.waitFor { started += generateSequence { shadowOf(Onboarding.app).nextStartedActivity }; started.any { it.action == Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM } })
        // About three seconds of sleep and idle passes give any late arming the chance to change
        // the label before 201 checks that it still reads unset.
        repeat(30) { Thread.sleep(100); Onboarding.idle() }
        assertEquals(unset, text.text.toString())
    }

    @Test
    fun twoAlertsNotifyAtTheirTimesAndSurviveAReboot() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        val (activity, handler) = MainScreen.open()
        val list = schedules(handler)
        // alarms is a lambda, so each call reads the shadow's current list, including after
        // ShadowAlarmManager.reset.
        val alarms = { shadowOf(activity.getSystemService(AlarmManager::class.java)).scheduledAlarms }
        // tapAlert finds the row by video id and waits until its checkbox shows set, the state
        // expected before the tap. It checks the title, then compares the icon with ic_alert_fill
        // when set and ic_alert_outline otherwise, taps, and returns the video's airDate for
        // matching against alarm trigger times.
        fun tapAlert(id: String, title: String, set: Boolean = false): Long {
            val (video, row) = shown(list).first { (it.first as? VideoBO)?.id == id }
            val alert = row.findViewById<CheckBox>(R.id.iv_alert)
            Onboarding.waitFor { alert.isChecked == set }
            assertTrue(MainScreen.texts(row).toString(), title in MainScreen.texts(row) && alert.isChecked == set)
            val icon = alert.resources.getDrawable(if (set) R.drawable.ic_alert_fill else R.drawable.ic_alert_outline, null) as BitmapDrawable
            // current is the drawable the button shows for its present state; the cast needs both
            // it and the resource to be BitmapDrawables, or the test fails with a
            // ClassCastException.
            val shownIcon = (CompoundButtonCompat.getButtonDrawable(alert)!!.current as BitmapDrawable).bitmap
            assertTrue("the alert shows its state's word and colour", shownIcon.sameAs(icon.bitmap))
            UserTap.tap(alert)
            return (video as VideoBO).airDate
        }
        val match = "Capital Hoops vs Coast Baskets" // v-upcoming, in three hours
        val cup = "River Valley United vs North City FC" // v-live-paid, in two days
        // The first alarm is awaited before the second tap, so the taps are handled one after the
        // other. times holds the upcoming airDate (three hours ahead), then the cup airDate (two
        // days ahead), already ascending, so 226 can compare it with the sorted trigger times.
        val times = listOf(tapAlert("v-upcoming", match)).also { Onboarding.waitFor { alarms().size == 1 } } +
            tapAlert("v-live-paid", cup)
        Onboarding.waitFor { alarms().size == 2 }
        assertEquals(times, alarms().map { it.triggerAtTime }.sorted())
        // The earliest trigger must still lie in the future, so the alarm is armed for the live's
        // start and not for the moment of the tap.
        assertTrue(times.first() > System.currentTimeMillis())

        // Each alarm is fired from a copy of the scheduled list taken before the first one fires.
        alarms().toList().forEach { shadowOf(activity.getSystemService(AlarmManager::class.java)).fireAlarm(it) }
        val notifications = shadowOf(activity.getSystemService(NotificationManager::class.java))
        Onboarding.waitFor { notifications.allNotifications.size == 2 }
        // The string "android.text" is the key of Notification.EXTRA_TEXT. Each notification's
        // body is read to find the match title it names.
        val texts = notifications.allNotifications.map { it.extras.getCharSequence("android.text").toString() }
        // With exactly two notifications, one naming each title, both alerts fired separately.
        assertTrue(texts.toString(), texts.size == 2 && texts.any { match in it } && texts.any { cup in it })

        // reboot re-allows exact alarms after the reset, then sends the boot broadcast and returns
        // the re-armed trigger times sorted, so they can be compared with times.
        fun reboot(): List<Long> {
            ShadowAlarmManager.reset() // the alarms of before the reboot are gone
            ShadowAlarmManager.setCanScheduleExactAlarms(true)
            activity.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
            Onboarding.waitFor { alarms().isNotEmpty() }
            repeat(30) { Thread.sleep(100); Onboarding.idle() } // the stored alerts are re-armed one after another
            return alarms().map { it.triggerAtTime }.sorted()
        }
        // After the reboot the same two trigger times come back, so both stored alerts were
        // re-armed from storage.
        assertEquals(times, reboot())

        // set = true because the cup's checkbox is checked at this point; the tap clears it.
        tapAlert("v-live-paid", cup, set = true) // the cup's alert removed
        Onboarding.waitFor { alarms().size == 1 }
        // Only the upcoming live's time remains, and 248 checks that it alone survives a further
        // reboot.
        assertEquals(times.take(1), alarms().map { it.triggerAtTime })
        assertEquals(times.take(1), reboot())

        // The reset clears the alarms and exact alarms are refused before the boot broadcast, so
        // re-arming cannot schedule and the app must ask for the setting instead.
        ShadowAlarmManager.reset(); ShadowAlarmManager.setCanScheduleExactAlarms(false) // a reboot with exact alarms refused: the settings are asked
        activity.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        val started = mutableListOf<Intent>()
        // Started activities are drained the same way as at 199, until the exact-alarm settings
        // request appears.
        Onboarding.waitFor { started += generateSequence { shadowOf(Onboarding.app).nextStartedActivity }; started.any { it.action == Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM } }
        assertTrue(started.toString(), started.any { it.action == Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM })
    }

    /** The date tag says yesterday only for a date of yesterday: an upcoming live of tomorrow is not tagged yesterday. */
    @Test
    fun onlyADateOfYesterdayIsTaggedYesterday() {
        // The reference time is Robolectric's clock, not the host's clock.
        val now = org.robolectric.shadows.ShadowSystem.currentTimeMillis() // the time the device's date checks read
        val day = android.text.format.DateUtils.DAY_IN_MILLIS
        // With now taken from that clock, now minus one day must be tagged yesterday and now plus
        // one day must not, giving [true, false].
        assertEquals(listOf(true, false), listOf(now - day, now + day).map { java.util.Date(it).isYesterday() })
    }
}
