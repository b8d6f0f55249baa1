/*
 * Shows a fixed list of teams, one SelectTeamItemBinding row each, with the team's logo and name.
 * Item count and rows read straight from the list passed in, and nothing here tracks later changes
 * to it.
 */
package app.adapter2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.SelectTeamItemBinding
import app.model.Team2
import image2.PlainImageLoader

/**
 * The followed teams on the recommended-content screen: each shows its logo and name; items are not clickable.
 */
class FollowedTeamsAdapter(private val teams: List<Team2>) :
    RecyclerView.Adapter<FollowedTeamsAdapter.ViewHolder>() {

    class ViewHolder(val binding: SelectTeamItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(SelectTeamItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        /**
         * A new PlainImageLoader runs on every bind, so a recycled row gets the current team's
         * logo.
         */
        PlainImageLoader(holder.binding.ivTeamIcon, teams[position].logoUrl).load()
        holder.binding.tvTeamName.text = teams[position].name
    }

    override fun getItemCount() = teams.size
}
