/*
 * Shows a list of teams with one selected row, starting at the first position, and tells the
 * caller which position was tapped. A tap passed back from TeamViewHolder moves the selection,
 * redraws the old and new rows, and then calls teamSelected.
 */
package app.product.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.SelectTeamItemBinding
import app.model.Team2

internal class TeamsAdapter(
    private val teams: List<Team2>,
    private val teamSelected: (position: Int) -> Unit
) : RecyclerView.Adapter<TeamViewHolder>() {

    /**
     * Starts at 0, so the first team shows as selected before any tap; with an empty list no row
     * matches.
     */
    private var selectedPosition = 0

    override fun onBindViewHolder(holder: TeamViewHolder, position: Int) {
        if (position != RecyclerView.NO_POSITION) {
            val item = teams[position]
            holder.bind(item, position == selectedPosition) { pos ->
                if (pos == RecyclerView.NO_POSITION) return@bind
                setSelectedPosition(pos)
                teamSelected(pos)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TeamViewHolder {
        val binding = SelectTeamItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return TeamViewHolder(binding)
    }

    override fun getItemCount(): Int = teams.size

    private fun setSelectedPosition(newPosition: Int) {
        val prevPosition = selectedPosition
        selectedPosition = newPosition
        // Both rows are notified so the old one rebinds unselected and the new one selected;
        // tapping the row that is already selected notifies the same position twice.
        notifyItemChanged(prevPosition)
        notifyItemChanged(selectedPosition)
    }
}
