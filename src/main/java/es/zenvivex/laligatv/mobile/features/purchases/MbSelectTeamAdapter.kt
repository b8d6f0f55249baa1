/*
 * Lists teams with a single selected row, starting at the first. A click reported by the holder
 * moves selectedPosition, redraws the previous and new rows, then forwards the index to
 * teamSelected.
 */
package es.zenvivex.laligatv.mobile.features.purchases

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.TeamItemBinding
import models.Team
import viewholders.TeamViewHolder

class MbSelectTeamAdapter(
    private val teams: List<Team>,
    val teamSelected: (Int) -> Unit
) : RecyclerView.Adapter<TeamViewHolder>() {

    /**
     * Starts at 0, so the first team shows as selected before any click.
     */
    private var selectedPosition = 0

    override fun onBindViewHolder(holder: TeamViewHolder, position: Int) {
        if (position != RecyclerView.NO_POSITION)
            holder.bind(teams[position], position == selectedPosition) {
                setSelectedPosition(it)
                teamSelected(it)
            }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TeamViewHolder {
        val binding = TeamItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return TeamViewHolder(binding)
    }

    /**
     * Both rows are redrawn so the previous one loses its selected look and the new one gains it.
     */
    private fun setSelectedPosition(position: Int) {
        val lastPosition = selectedPosition
        selectedPosition = position
        notifyItemChanged(lastPosition)
        notifyItemChanged(selectedPosition)
    }

    override fun getItemCount(): Int = teams.size
}
