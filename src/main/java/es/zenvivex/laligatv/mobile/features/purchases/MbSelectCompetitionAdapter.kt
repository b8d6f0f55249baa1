/*
 * Shows competition-and-teams pairs in a list where one row is marked selected, starting with the
 * first. Each row is bound with a flag saying whether its position equals selectedPosition, plus a
 * click callback. When the holder reports an index, the adapter moves the selection, redraws the
 * old and new rows, then passes the index on to competitionSelected.
 */
package es.zenvivex.laligatv.mobile.features.purchases

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.CompetitionItemBinding
import models.Competition
import models.CompetitionTeams
import viewholders.CompetitionViewHolder

class MbSelectCompetitionAdapter(
    private val competitions: List<Pair<Competition, CompetitionTeams>>,
    val competitionSelected: (Int) -> Unit
) : RecyclerView.Adapter<CompetitionViewHolder>() {

    /**
     * Starts at 0, so the first row is drawn as selected before any click.
     */
    private var selectedPosition = 0

    override fun onBindViewHolder(holder: CompetitionViewHolder, position: Int) {
        if (position != RecyclerView.NO_POSITION)
            holder.bind(
                competitions[position],
                position == selectedPosition
            ) {
                setSelectedPosition(it)
                competitionSelected(it)
            }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CompetitionViewHolder {
        val binding =
            CompetitionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CompetitionViewHolder(binding)
    }

    /**
     * Both rows are refreshed so the old one loses its selected look and the new one gains it;
     * picking the same row again just rebinds it twice.
     */
    private fun setSelectedPosition(position: Int) {
        val lastPosition = selectedPosition
        selectedPosition = position
        notifyItemChanged(lastPosition)
        notifyItemChanged(selectedPosition)
    }

    override fun getItemCount(): Int = competitions.size
}
