/*
 * Lists audio track names and keeps one selected position, which moves when a row is tapped.
 */
package es.zenvivex.laligatvott.common.player.audio

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import bj.inflate
import eh.AudioItemBinding
import rg.AudioViewHolder

class AudioAdapter(
    private val tracks: List<String>,
    private var selectedPosition: Int,
    private val onClick: (Int) -> Unit
) : RecyclerView.Adapter<AudioViewHolder>() {

    override fun onBindViewHolder(holder: AudioViewHolder, position: Int) {
        if (position == RecyclerView.NO_POSITION) return
        // On a tap, the caller's onClick runs first; then the old and new rows are both rebound,
        // so that only the new row shows as selected.
        holder.bind(position == selectedPosition, tracks[position]) {
            val oldPosition = selectedPosition
            selectedPosition = position
            onClick(position)
            notifyItemChanged(oldPosition)
            notifyItemChanged(selectedPosition)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AudioViewHolder {
        return AudioViewHolder(parent.inflate(AudioItemBinding::inflate))
    }

    override fun getItemCount(): Int = tracks.size

}
