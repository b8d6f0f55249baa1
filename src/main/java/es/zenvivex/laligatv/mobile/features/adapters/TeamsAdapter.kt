/*
 * Flattens a list of competitions into one list where each competition's teams come after a header
 * row, and shows it in a RecyclerView with two view types. Header rows are placeholder teams with
 * id "-1". Their titles are kept in seasonTitles, keyed by the header's position. Tapping a team
 * flips its selected flag, reports the team to teamSelected and redraws that row.
 */
package es.zenvivex.laligatv.mobile.features.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import nh.Competition
import nh.Team
import pf.SeasonHeaderViewHolder
import pf.TeamViewHolder

class TeamsAdapter(
    seasons: List<Competition>,
    private val teamSelected: Function1<Team, Unit>
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val items = mutableListOf<Team>()
    private val seasonTitles = LinkedHashMap<Int, String>()

    init {
        var i = 0
        seasons.forEach { season ->
            items.addAll(season.teams)
            // Header placeholder inserted before each season's teams
            val header = Team("-1", "", "", "", "")
            // Example with two seasons of 3 and 2 teams: the first season's teams go to 0..2, the
            // header is inserted at 0 (teams shift to 1..3), the title is stored at 0, and i
            // becomes 4. The second season's teams go to 4..5, its header at 4 (teams at 5..6),
            // and i becomes 7.
            items.add(i, header)
            seasonTitles[i] = season.name
            i = items.size
        }
    }

    private fun isHeader(position: Int) = items[position].id.equals("-1", true)

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * 0 marks a header row and 1 a team row; onCreateViewHolder uses the same codes.
     */
    override fun getItemViewType(position: Int): Int {
        if (isHeader(position)) {
            return 0
        } else {
            return 1
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is SeasonHeaderViewHolder) {
            val title = seasonTitles[position]
            // Empty text if no title is stored at this position.
            viewHolder.bind(title ?: "")
        } else if (viewHolder is TeamViewHolder) {
            val item = items[position]
            viewHolder.bind(item) {
                item.selected = !item.selected
                teamSelected(item)
                // Uses the position captured when the row was bound.
                this.notifyItemChanged(position)
            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            SeasonHeaderViewHolder.create(viewGroup)
        } else {
            TeamViewHolder.create(viewGroup)
        }
    }

    companion object
}
