package player

import android.app.AlarmManager
import es.zenvivex.laligatv.R
import es.zenvivex.laligatv.mobile.features.player.continueWatching.MbContinueWatchingFragment
import es.zenvivex.laligatv.mobile.features.player.futureLiveHeader.MbFutureLiveHeaderFragment
import es.zenvivex.laligatvott.domain.model.ContinueWatchingBO
import es.zenvivex.laligatvott.domain.model.VideoBO
import onboarding.Onboarding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager

/** When the playlist reaches an upcoming live match the player shows its header instead of a stream; the bell sets an alarm at the match's start. */
@RunWith(RobolectricTestRunner::class)
class LiveReminderTest {

    @Test
    fun bellInThePlayersHeaderSetsTheReminder() {
        val backend = stubs.backend.BackendStub.start()
        try {
            ShadowAlarmManager.setCanScheduleExactAlarms(true)
            val (_, screen) = PlayerScreen.open(VideoBO(id = "v-vod-hoops", name = "Hoops", continueWatching = ContinueWatchingBO(lastViewed = 56)))
            PlayerScreen.view(PlayerScreen.child<MbContinueWatchingFragment>(screen), R.id.btn_continue_watching).performClick()
            PlayerScreen.child<MbFutureLiveHeaderFragment>(screen)
            repeat(50) { Onboarding.idle() } // the ended view's countdown is over
            val header = PlayerScreen.child<MbFutureLiveHeaderFragment>(screen)
            val match = screen.video
            assertEquals("v-upcoming", match.id)
            PlayerScreen.view(header, R.id.iv_future_live_alert).performClick()
            val alarms = shadowOf(Onboarding.app.getSystemService(AlarmManager::class.java))
            Onboarding.waitFor { alarms.nextScheduledAlarm != null }
            assertNotNull(listOf(header.isAdded, shadowOf(screen.requireActivity()).peekNextStartedActivity(), android.os.Build.VERSION.SDK_INT).toString(), alarms.nextScheduledAlarm)
            assertEquals(match.airDate, alarms.nextScheduledAlarm!!.triggerAtTime)
        } finally {
            backend.stop()
        }
    }
}
