/*
 * Binds a Team2 to a selectable row. The Factory inflates the row binding, and bindTeam loads the
 * team logo, sets the name, mirrors the team's selected flag onto the content layout and forwards
 * row clicks to the caller's callback.
 */
package teams

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.SelectTeamItemBinding
import app.model.Team2
import image2.SizedTransformedImageLoader

internal class TeamViewHolder(private val binding: SelectTeamItemBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bindTeam(team: Team2, teamSelected: () -> Unit) {
        team.run {

            val imageTransformLoader = SizedTransformedImageLoader(binding.ivTeamIcon, this.logoUrl)
            imageTransformLoader.load()
            binding.tvTeamName.text = name

            binding.contentLayout.isSelected = this.selected
            // The listener is set on every bind, so a recycled holder replaces the previous team's
            // listener and a click always reaches the current callback.
            binding.root.setOnClickListener {
                teamSelected()
            }
        }
    }

    internal companion object Factory {
        fun create(parent: ViewGroup): TeamViewHolder {
            return SelectTeamItemBinding.inflate(LayoutInflater.from(parent.context),parent,false)
                .let(::TeamViewHolder)
        }
    }
}
