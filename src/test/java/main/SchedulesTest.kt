package main

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.widget.CheckBox
import es.zenvivex.laligatv.R
import androidx.recyclerview.widget.RecyclerView
import es.zenvivex.laligatvott.domain.enums.TabTypesBO
import es.zenvivex.laligatvott.domain.model.VideoBO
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

/** Job 5 of the main screen: upcoming lives by date; an alert set on one fires as a notification and comes back after a reboot, or asks for exact alarms when they are refused. */
@RunWith(RobolectricTestRunner::class)
class SchedulesTest {

    private val backend = stubs.backend.BackendStub.start()

    @After
    fun stop() = backend.stop()

    @Test
    fun anAlertSetOnAnUpcomingLiveNotifiesAndSurvivesAReboot() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        val (activity, handler) = MainScreen.open()
        val schedules = MainScreen.tab(handler, TabTypesBO.SCHEDULES)
        val list = schedules.requireView().findViewById<RecyclerView>(R.id.schedules_rv)
        Onboarding.waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        val adapter = list.adapter as VideoListAdapter
        val at = (0 until adapter.itemCount).first { (adapter.getItem(it) as? VideoBO)?.id == "v-upcoming" } // starts in three hours
        list.scrollToPosition(at); Onboarding.idle()
        val row = list.findViewHolderForAdapterPosition(at)!!.itemView
        val alert = row.findViewById<CheckBox>(R.id.iv_alert)
        val match = "Capital Hoops vs Coast Baskets"
        assertTrue(MainScreen.texts(row).toString(), alert.visibility == View.VISIBLE && match in MainScreen.texts(row))
        testing.UserTap.tap(alert)

        val alarms = shadowOf(activity.getSystemService(AlarmManager::class.java))
        Onboarding.waitFor { alarms.peekNextScheduledAlarm() != null }
        val alarm = alarms.peekNextScheduledAlarm()!!
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis())
        alarms.fireAlarm(alarm)
        val notifications = shadowOf(activity.getSystemService(NotificationManager::class.java))
        Onboarding.waitFor { notifications.allNotifications.isNotEmpty() }
        val text = notifications.allNotifications.single().extras.getCharSequence("android.text").toString()
        assertTrue(text, match in text)

        ShadowAlarmManager.reset() // the alarms of before the reboot are gone
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        activity.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        val rearmed = shadowOf(activity.getSystemService(AlarmManager::class.java))
        Onboarding.waitFor { rearmed.peekNextScheduledAlarm() != null }
        assertEquals(alarm.triggerAtTime, rearmed.peekNextScheduledAlarm()?.triggerAtTime)

        ShadowAlarmManager.reset(); ShadowAlarmManager.setCanScheduleExactAlarms(false) // a reboot with exact alarms refused: the settings are asked
        activity.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        val started = mutableListOf<Intent>()
        Onboarding.waitFor { started += generateSequence { shadowOf(Onboarding.app).nextStartedActivity }; started.any { it.action == Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM } }
        assertTrue(started.toString(), started.any { it.action == Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM })
    }
}
