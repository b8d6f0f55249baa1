/*
 * Each test runs inside PlayerScreen.withBackend, which hands it the stub backend, and starts the
 * "v-vod-hoops" video playing. After playback begins, the test taps the audio icon and polls the
 * fragment manager until the selector sheet has a view. It then reads each row's texts from the
 * sheet's list, taps the English row, and polls ExoPlayer's current tracks until an English audio
 * group is selected.
 */
package player

import android.view.View
import androidx.media3.common.C
import androidx.recyclerview.widget.RecyclerView
import es.zenvivex.laligatv.R
import es.zenvivex.laligatv.mobile.features.sheet.MbSelectorAudioSheetDialog
import es.zenvivex.laligatvott.domain.model.VideoBO
import main.MainScreen
import onboarding.Onboarding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A stream with two audio languages: the player's audio button opens the selector, a row a named language, and picking the second language switches the track. */
@RunWith(RobolectricTestRunner::class)
class AudioTrackTest {

    @Test
    fun pickingTheSecondLanguageSwitchesTheAudio() = PlayerScreen.withBackend { backend ->
        val (activity, screen, player) = PlayerScreen.playing(VideoBO(id = "v-vod-hoops", name = "Hoops"))
        Onboarding.waitFor { player.isPlaying }
        val controls = PlayerScreen.controls(screen)
        // The stub's recent requests are the failure message, so a hidden icon shows what was
        // served.
        assertEquals(backend.recentRequests().toString(), View.VISIBLE, controls.audioIcon.visibility)
        testing.UserTap.tap(controls.audioIcon)
        var sheet: MbSelectorAudioSheetDialog? = null
        // The sheet is looked up again on every poll, and the loop ends only once its view exists,
        // because the list is read from that view.
        Onboarding.waitFor { sheet = activity.supportFragmentManager.fragments.filterIsInstance<MbSelectorAudioSheetDialog>().firstOrNull(); sheet?.view != null }
        assertTrue(activity.supportFragmentManager.fragments.toString(), sheet != null)
        val list = PlayerScreen.view(sheet!!, R.id.rv_labels) as RecyclerView
        // Waiting for the last row's holder means every row is laid out before the names are read.
        Onboarding.waitFor { list.findViewHolderForAdapterPosition(list.adapter!!.itemCount - 1) != null }
        val names = (0 until list.adapter!!.itemCount).map { MainScreen.texts(list.findViewHolderForAdapterPosition(it)?.itemView).joinToString() }
        // Sorting makes the check independent of row order; the tap below finds English's position
        // with indexOf on the unsorted list.
        assertEquals(listOf("English", "Español"), names.sorted())
        testing.UserTap.tap(list.findViewHolderForAdapterPosition(names.indexOf("English"))!!.itemView)
        // A group counts only if it is audio, selected, and its first format's language is "en";
        // with the Spanish group selected this gives false.
        val english = { player.currentTracks.groups.any { it.type == C.TRACK_TYPE_AUDIO && it.isSelected && it.getTrackFormat(0).language == "en" } }
        Onboarding.waitFor(english)
        // On failure, every group's language is listed with its selection flag.
        assertTrue(player.currentTracks.groups.map { it.getTrackFormat(0).language to it.isSelected }.toString(), english())
    }
}
