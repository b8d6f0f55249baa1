package player

import android.app.AlarmManager
import es.zenvivex.laligatv.R
import es.zenvivex.laligatv.mobile.features.notifications.MbNotificationPublisher
import es.zenvivex.laligatv.mobile.features.player.futureLiveHeader.MbFutureLiveHeaderFragment
import es.zenvivex.laligatvott.domain.model.ContinueWatchingBO
import es.zenvivex.laligatvott.domain.model.VideoBO
import onboarding.Onboarding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** When the playlist reaches an upcoming live match the player shows its header instead of a stream; the bell, shown whole in the header, sets an alarm (exact alarms allowed) at the match's start and shows it set. */
@RunWith(RobolectricTestRunner::class)
class LiveReminderTest {

    @Test
    fun bellInThePlayersHeaderSetsTheReminder() {
        PlayerScreen.withBackend {
            testing.UserTap.allowExactAlarms(Onboarding.app) // on Android 12 and later, on the settings page
            val (activity, screen) = PlayerScreen.open(VideoBO(id = "v-vod-hoops", name = "Hoops", continueWatching = ContinueWatchingBO(lastViewed = 56)))
            PlayerScreen.continueWatching(screen)
            val header = PlayerScreen.child<MbFutureLiveHeaderFragment>(screen)
            assertEquals("v-upcoming", screen.video.id)
            assertTrue(testing.UserTap.words(header.requireView()).toString(), testing.UserTap.words(header.requireView()).contains(screen.video.name))
            val bell = PlayerScreen.view(header, R.id.iv_future_live_alert)
            val shown = android.graphics.Rect().also { bell.getGlobalVisibleRect(it) }
            assertEquals("the bell shows $shown", listOf(bell.width, bell.height), listOf(shown.width(), shown.height()))
            testing.UserTap.touch(bell)
            // Robolectric keeps one AlarmManager a context: the header schedules through its activity's.
            val alarm = shadowOf(activity.getSystemService(AlarmManager::class.java)).nextScheduledAlarm!!
            assertEquals(screen.video.airDate, alarm.triggerAtTime)
            assertEquals(MbNotificationPublisher::class.java.name, shadowOf(alarm.operation).savedIntent.component!!.className)
            Onboarding.idle()
            purchases.Purchases.assertIcon(bell as android.widget.ImageView, R.drawable.ic_alert_fill) // the set bell, in its own colour
        }
    }
}
