/*
 * Binds one track row: it sets the name and the selected flag on the data binding and passes row
 * clicks to the supplied callback.
 */
package tracklist

import androidx.recyclerview.widget.RecyclerView
import app.binding.AudioTrackBinding

class TrackViewHolder(
    private val binding: AudioTrackBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(
        selected: Boolean,
        audio: String?,
        onClick: () -> Unit
    ) {
        binding.trackName = audio
        binding.selected = selected
        // Each bind replaces the listener, so a recycled row calls only its latest callback.
        binding.trackItem.setOnClickListener {
            onClick()
        }
    }
}
