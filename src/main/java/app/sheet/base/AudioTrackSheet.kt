package app.sheet.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.adapter.AudioTrackAdapter
import app.binding.AudioSelectorSheetBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import es.zenvivex.laligatv.mobile.features.chromecast.models.Audio

/**
 * AudioTrackSheet is a DialogFragment that allows users to select the audio track.
 */
class AudioTrackSheet(
    val listener: (audioTrack: Audio) -> Unit = {}
) : BottomSheetDialogFragment() {

    // setTracks must run before the view is created; setupTrackList reads tracks and throws if it
    // is unset.
    private lateinit var tracks: List<Audio>
    private var selectedIndex: Int = 0
    private lateinit var adapterLabel: AudioTrackAdapter
    private var binding: AudioSelectorSheetBinding? = null

    /**
     * Sets up the close button click listener.
     */
    private fun setupCloseButton() {
        binding?.closeButton?.setOnClickListener { dismiss() }
    }

    /**
     * Sets up the track selection list.
     */
    private fun setupTrackList() {
        // On a tap the listener runs first, then the new index is stored and every row is redrawn
        // to move the selection.
        adapterLabel = AudioTrackAdapter(
            onClick = { label, index ->
                listener(label)
                selectedIndex = index
                adapterLabel.notifyDataSetChanged()
            }
        ).apply { updateTracks(tracks, selectedIndex) }

        binding?.labelsList?.adapter = adapterLabel
    }

    /**
     * Sets track audios and selected index.
     *
     * @param tracks The list of tracks.
     * @param selected The index of the selected label.
     */
    fun setTracks(tracks: List<Audio>, selected: Int) {
        // Copies the caller's list, so later changes to it do not reach the sheet.
        this.tracks = tracks.toMutableList()
        this.selectedIndex = selected
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = AudioSelectorSheetBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped so the fragment keeps no views after destruction; members therefore use safe
        // calls on binding.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView, so binding is already set here.
        setupTrackList()
        setupCloseButton()
    }
}
