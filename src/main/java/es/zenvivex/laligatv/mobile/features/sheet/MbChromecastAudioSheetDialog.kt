/*
 * Shows a bottom sheet listing audio tracks and reports the track the user taps. setTracks must be
 * called before the view is created, because onViewCreated builds the list from the lateinit
 * tracks field and would throw otherwise. A tap calls the listener and stores the new index; the
 * close button dismisses the sheet.
 */
package es.zenvivex.laligatv.mobile.features.sheet

import app.adapter.AudioTrackAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import bindings.ChromecastAudioSheetBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import es.zenvivex.laligatv.mobile.features.chromecast.models.Audio

class MbChromecastAudioSheetDialog(private val listener: (Audio) -> Unit = { _ -> }) : BottomSheetDialogFragment() {

    private var binding: ChromecastAudioSheetBinding? = null
    private lateinit var tracks: List<Audio>
    private var selectedIndex = 0
    private lateinit var adapterLabel: AudioTrackAdapter


    private fun bindCloseButton() {
        binding?.closeButton?.setOnClickListener { onCloseClick(it) }
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun initRecycler() {
        // The click callback passes the chosen track to the listener first, then stores its index
        // and redraws every row.
        adapterLabel = AudioTrackAdapter { audio, index ->
            listener(audio)
            selectedIndex = index
            adapterLabel.notifyDataSetChanged()
        }
        adapterLabel.setItems(tracks, selectedIndex)
        binding?.recyclerView?.let {
            it.adapter = adapterLabel
        }
    }

    // toMutableList makes a new list, so later changes to the caller's list do not reach the
    // sheet. The selected index is not range-checked here.
    fun setTracks(tracks: List<Audio>, selected: Int) {
        this.tracks = tracks.toMutableList()
        selectedIndex = selected
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = ChromecastAudioSheetBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecycler()
        bindCloseButton()
    }
}
