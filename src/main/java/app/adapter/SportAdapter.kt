/*
 * Lists sports as tappable rows. Each row shows the sport name through getLocalizedText and takes
 * its selected state from the Sport2 selected flag. The adapter never changes the list or redraws
 * rows itself. It only passes the bound item to itemClicked.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.binding.SportItemBinding2
import app.extensions2.getLocalizedText
import app.model.Sport2

class SportAdapter(
    private val sports: List<Sport2>,
    private val itemClicked: (Sport2) -> Unit
) : RecyclerView.Adapter<SportAdapter.SportViewHolder>() {

    class SportViewHolder(binding: SportItemBinding2) : RecyclerView.ViewHolder(binding.root) {
        val rootView: LinearLayout = binding.container
        val nameView: TextView = binding.sportName
        val backgroundLayout: LinearLayout = binding.root
    }

    override fun onBindViewHolder(holder: SportViewHolder, position: Int) {
        // Returns early if the position is RecyclerView.NO_POSITION, before it is used to index
        // sports.
        if (position == RecyclerView.NO_POSITION) return

        val dataItem = sports[position]

        // The listener is set again on every bind, so a recycled row reports the sport it now
        // shows.
        holder.backgroundLayout.setOnClickListener { itemClicked(dataItem) }
        holder.nameView.text = dataItem.name.getLocalizedText()
        // This sets the container's selected state from the data flag on every bind.
        holder.rootView.isSelected = dataItem.selected
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        SportViewHolder(SportItemBinding2.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = sports.size
}
