/*
 * RecyclerView adapter that shows a fixed list of track names with one row highlighted. Clicking a
 * row runs onTrackSelected, which moves the highlight, reports the index to the caller and rebinds
 * the old and new rows, so only those two redraw.
 */
package tracklist

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.AudioTrackBinding

class TrackListAdapter(
    private val tracks: List<String>,
    private var selectedPosition: Int,
    private val onClick: (Int) -> Unit
) : RecyclerView.Adapter<TrackViewHolder>() {

    fun onTrackSelected(index: Int) {
        // The old index is saved before it is overwritten so its row can be rebound without the
        // highlight; selecting the row that is already selected notifies the same item twice.
        val previousSelectedIndex = selectedPosition
        selectedPosition = index
        onClick(index)
        notifyItemChanged(previousSelectedIndex)
        notifyItemChanged(selectedPosition)
    }

    override fun onBindViewHolder(holder: TrackViewHolder, position: Int) {
        if (position != RecyclerView.NO_POSITION) {
            // The click lambda captures position as it was at this bind.
            holder.bind(position == selectedPosition, tracks[position]) {
                onTrackSelected(position)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): TrackViewHolder {
        return TrackViewHolder(
            AudioTrackBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    override fun getItemCount(): Int {
        return tracks.size
    }
}
