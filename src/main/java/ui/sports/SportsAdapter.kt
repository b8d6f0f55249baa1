package ui.sports

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.SportItemBinding
import es.zenvivex.laligatvott.localData.entities.GroupProduct

/**
 * Adapter for the sports subscriptions
 */
class SportsAdapter(
    private val sports: List<GroupProduct>,
    private val sportSelected: (GroupProduct) -> Unit
) : RecyclerView.Adapter<SportViewHolder>() {

    /**
     * The products the user has selected, so a reused holder shows the state of the product it
     * binds.
     */
    private val selectedSports = mutableSetOf<GroupProduct>()

    /**
     * Positions are skipped when equal to NO_POSITION so the list is never indexed with it.
     */
    override fun onBindViewHolder(holder: SportViewHolder, position: Int) {
        if (position != RecyclerView.NO_POSITION) {
            // The lambda records the tap, then forwards the tapped product unchanged to the
            // adapter's callback.
            holder.bind(sports[position], sports[position] in selectedSports) {
                if (!selectedSports.remove(it)) selectedSports.add(it)
                sportSelected.invoke(it)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SportViewHolder {
        val binding = SportItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SportViewHolder(binding)
    }

    /**
     * Fixed at construction; a new list needs a new adapter.
     */
    override fun getItemCount() = sports.size
}
