package player

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.containers.RelatedVideosAdapter
import es.zenvivex.laligatv.R
import onboarding.Onboarding
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import testing.UserTap
import org.robolectric.RobolectricTestRunner

/** The player lists related videos, their titles with room to read; when a video ends it names the next one and, after the countdown, loads it. */
@RunWith(RobolectricTestRunner::class)
class RelatedVideosTest {

    @Test
    fun endedVideoPlaysTheNextRelatedOne() = PlayerScreen.withBackend { backend ->
        val screen = PlayerScreen.openSaved(56)
        val list = PlayerScreen.view(screen, R.id.rv_related_videos) as RecyclerView
        Onboarding.waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        val related = (list.adapter as RelatedVideosAdapter).videos.toList()
        assertTrue(backend.recentRequests().toString(), related.isNotEmpty() && related.none { it.id == "v-vod-free" })
        Onboarding.waitFor { list.height > 0 && list.childCount > 0 }
        assertTrue(UserTap.rows(list).any { row -> UserTap.words(row).contains(related[0].name) })
        // Titles read: their column has room for a word of a dozen letters (Robolectric measures no real glyphs to see where lines break).
        UserTap.rows(list).map { it.findViewById<TextView>(R.id.tv_video_title) }.forEach { title ->
            val column = title.parent as View
            assertTrue("${title.text}: ${column.width} px", column.width - column.paddingLeft - column.paddingRight >= 6 * title.textSize)
        }
        val next = related[0]

        PlayerScreen.continueWatching(screen)
        val controls = screen.getMobilePlayerUI().binding.uiControls
        val loaded = { backend.recentRequests().any { it.startsWith("GET /api/videos/${next.id}/uris") } }
        Onboarding.waitFor(loaded)
        assertTrue(backend.recentRequests().toString(), loaded())
        assertTrue(controls.endedNextVideoTitle.text.toString(), related.any { it.name == controls.endedNextVideoTitle.text.toString() })
    }
}
