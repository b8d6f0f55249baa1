package player

import android.os.Looper
import es.zenvivex.laligatv.mobile.features.player.futureLiveHeader.MbFutureLiveHeaderViewModel
import es.zenvivex.laligatv.mobile.features.player.futureLiveHeader.ScheduleEvent
import es.zenvivex.laligatv.mobile.features.player.futureLiveHeader.ScheduleStatus
import es.zenvivex.laligatvott.domain.enums.VideoTypeBO
import es.zenvivex.laligatvott.domain.model.DurationBO
import es.zenvivex.laligatvott.domain.model.VideoBO
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The reminder for an upcoming live match set from the player's header: the video is kept as scheduled. */
@RunWith(RobolectricTestRunner::class)
class LiveReminderTest {

    @Test
    fun reminderIsStoredAndFoundAgain() {
        val component = (RuntimeEnvironment.getApplication() as gf.c_2).r() as app.di.AppComponent
        val start = Date(System.currentTimeMillis() + 86_400_000)
        val match = VideoBO(
            id = "live-9", name = "Derby", type = VideoTypeBO.LIVESTREAM,
            liveDuration = DurationBO(start, Date(start.time + 7_200_000))
        )
        val header = component.createViewModel(MbFutureLiveHeaderViewModel::class.java) as MbFutureLiveHeaderViewModel
        header.toggleVideo(match)
        assertEquals(ScheduleEvent.Added, header.getEventLiveData().value)

        val again = component.createViewModel(MbFutureLiveHeaderViewModel::class.java) as MbFutureLiveHeaderViewModel
        val end = System.currentTimeMillis() + 10_000
        do {
            again.checkIfVideoIsStored(match.id)
            Thread.sleep(200)
            shadowOf(Looper.getMainLooper()).idle()
        } while (again.getStatusLiveData().value != ScheduleStatus.Saved && System.currentTimeMillis() < end)
        assertEquals(ScheduleStatus.Saved, again.getStatusLiveData().value)
    }
}
