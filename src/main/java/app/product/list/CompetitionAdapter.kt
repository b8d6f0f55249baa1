/*
 * Shows season and sport pairs as a list with at most one highlighted row. Each bound row gets a
 * click callback that goes through onCompetitionClick. That method moves the highlight, but only
 * when there is no main product. It then always passes the clicked position to the
 * competitionSelected lambda.
 */
package app.product.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.CompetitionItemBinding
import app.model.Season2
import app.model.Sport2
import kotlin.Pair

class CompetitionAdapter (
    private val competitions: List<Pair<Season2, Sport2>>,
    private val hasMainProduct: Boolean,
    private val competitionSelected: (position: Int) -> Unit): RecyclerView.Adapter<CompetitionViewHolder>() {

    /**
     * A value of -1 means nothing is selected, since no row index matches it, so no row binds as
     * selected until the first click.
     */
    private var selectedPosition = -1

    override fun getItemCount() = competitions.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CompetitionViewHolder  {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = CompetitionItemBinding.inflate(layoutInflater, parent, false)
        return CompetitionViewHolder(binding)
    }

    override fun onBindViewHolder(holder: CompetitionViewHolder, position: Int) {
        if (position != RecyclerView.NO_POSITION) {
            holder.bind(competitions[position], position == selectedPosition, hasMainProduct) { onCompetitionClick(this, it) }
        }
    }

    /**
     * Rebinds the old row and then the new one, so the old row loses its highlight and the new row
     * gains it; moving from 2 to 5 rebinds rows 2 and 5.
     */
    private fun setSelectedPosition(position: Int) {
        notifyItemChanged(selectedPosition)
        selectedPosition = position
        notifyItemChanged(selectedPosition)
    }

    private fun onCompetitionClick(adapter: CompetitionAdapter, position: Int) {
        if (position == RecyclerView.NO_POSITION) return
        // The selection is only highlighted when there is no main product
        if (!hasMainProduct) {
            adapter.setSelectedPosition(position)
        }
        // Runs whether or not the highlight moved.
        adapter.competitionSelected(position)
    }
}
