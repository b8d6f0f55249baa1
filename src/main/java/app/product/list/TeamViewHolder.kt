/*
 * Binds a team row with its logo, its name and its selected state. A click reports the row's
 * current adapter position to teamSelected.
 */
package app.product.list

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.binding.SelectTeamItemBinding
import app.model.Team2
import image2.PlainImageLoader

class TeamViewHolder(private val binding: SelectTeamItemBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(team: Team2, selected: Boolean, teamSelected: (position: Int) -> Unit) {
        PlainImageLoader(binding.ivTeamIcon, team.logoUrl).load()
        binding.tvTeamName.text = team.name
        binding.root.isSelected = selected
        binding.root.setOnClickListener { onTeamClick(teamSelected, this, it) }
    }

    private fun onTeamClick(teamSelected: (position: Int) -> Unit, teamViewHolder: TeamViewHolder, view: View) {
        // The position is read when the click happens, so it follows moved rows, and it can be
        // NO_POSITION while the row is being removed.
        teamSelected(teamViewHolder.absoluteAdapterPosition)
    }
}
