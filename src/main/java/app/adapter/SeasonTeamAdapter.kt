/*
 * Turns a list of seasons into one flat RecyclerView list, where each season's teams follow a
 * header row that shows the season's logo. The init block fills items and seasonHeaders together.
 * Headers are placeholder Team2 entries, and seasonHeaders maps each placeholder's position to its
 * logo URL. getItemViewType uses the placeholder id to tell headers (type 0) from teams (type 1).
 * Tapping a team flips its selected flag, reports it through teamSelected and redraws that row.
 */
package app.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.model.Season2
import app.model.Team2
import teams.CompetitionLogoViewHolder
import teams.TeamViewHolder

class SeasonTeamAdapter(
    seasons: List<Season2>,
    private val teamSelected: (team: Team2) -> Unit
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val MAX_COLUMNS = 8
    }

    private val items = mutableListOf<Team2>()
    private val seasonHeaders = LinkedHashMap<Int, String>()

    init {
        seasons.forEach { season ->
            val startPosition = items.size
            items.addAll(season.teams)

            // Header placeholder, recognised by its "-1" id in isPlaceholder()
            val placeholderTeam = Team2(
                id = "-1",
                name = "",
                shortname = "",
                logoUrl = "",
                slug = ""
            )

            items.add(startPosition, placeholderTeam)
            seasonHeaders[startPosition] = season.logoUrl
        }
    }

    fun isPlaceholder(position: Int): Boolean {
        return items[position].id.equals("-1", ignoreCase = true)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (isPlaceholder(position)) 0 else 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
        return if (type == 0) CompetitionLogoViewHolder.Factory.create(parent)
        else TeamViewHolder.Factory.create(parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CompetitionLogoViewHolder) {
            val logoUrl = seasonHeaders[position]
            // A position with no map entry loads an empty string.
            holder.loadLogo(logoUrl ?: "")
        } else if (holder is TeamViewHolder) {
            val item = items[position]
            holder.bindTeam(item) {
                // The Team2 object is changed in place, and teamSelected receives that same
                // object.
                item.selected = !item.selected
                teamSelected(item)
                // This uses the position captured when the row was bound.
                notifyItemChanged(position)
            }
        }
    }

}
