/*
 * Shows audio tracks in a RecyclerView, highlights one selected row and reports taps through
 * onClick. updateTracks passes the new list through CollectionUtils.toMutableList, stores the
 * selection index and redraws every row. onBindViewHolder hands each row's track to the holder's
 * bind, which compares the shared selectedIndex with the row's position to decide the highlight. A
 * tap first writes its own position into selectedIndex, then calls onClick with the track and that
 * index.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import es.zenvivex.laligatv.mobile.features.chromecast.models.Audio
import app.binding.AudioTrackBinding
import collections.CollectionUtils

class AudioTrackAdapter(
    val onClick: (track: Audio, position: Int) -> Unit
): RecyclerView.Adapter<AudioTrackAdapter.AudioTrackViewHolder>() {

    private var tracks: List<Audio> = mutableListOf()
    /**
     * Shared by all holders. It starts at 0, so the first row is highlighted until updateTracks
     * sets another index.
     */
    private var selectedIndex: Int = 0

    fun getTrack(position: Int) = tracks[position]

    /**
     * Replaces the tracks and the selection, then redraws the whole list, whose item count may
     * have changed.
     */
    fun updateTracks(tracks: List<Audio>, selected: Int) {
        this.tracks = CollectionUtils.toMutableList(tracks)
        this.selectedIndex = selected
        notifyDataSetChanged()
    }


    inner class AudioTrackViewHolder(
        val binding: AudioTrackBinding
    ): RecyclerView.ViewHolder(binding.root) {

        fun bind(track: Audio) {
            // Falls back to the language when the track has no label
            val audioName = when(track.label.isEmpty()) {
                true -> track.lang
                false -> track.label
            }
            binding.setTrackName(audioName)
            // Only the row whose current position equals selectedIndex is marked; for example,
            // selectedIndex 2 highlights the third row and no other.
            binding.setSelected(selectedIndex == absoluteAdapterPosition)
            binding.executePendingBindings()

            binding.trackItem.setOnClickListener {
                // absoluteAdapterPosition is read when the tap happens, not when the row is bound,
                // so it gives the holder's position at that moment.
                selectedIndex = absoluteAdapterPosition
                onClick(getTrack(absoluteAdapterPosition), this@AudioTrackAdapter.selectedIndex)
            }
        }

    }

    override fun getItemCount(): Int {
        return tracks.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AudioTrackViewHolder {
        val binding = AudioTrackBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return AudioTrackViewHolder(binding)
    }

    override fun onBindViewHolder(holder: AudioTrackViewHolder, position: Int) {
        holder.bind(getTrack(position))
    }

}
