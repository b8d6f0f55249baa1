/*
 * Shows a list of GroupProduct sports in a RecyclerView and reports the one the user picks. Each
 * row is inflated from ItemSportSubscriptionBinding and wrapped in a SportSubscriptionViewHolder.
 * It is then bound to the product at its position, with a callback that forwards to sportSelected.
 */
package es.zenvivex.laligatv.mobile.features.purchases.sportsselector

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cf.SportSubscriptionViewHolder
import es.zenvivex.laligatvott.localData.entities.GroupProduct
import lh.ItemSportSubscriptionBinding

class MbSportSubscriptionAdapter(
    private val sports: List<GroupProduct>,
    val sportSelected: (GroupProduct) -> Unit
) : RecyclerView.Adapter<SportSubscriptionViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SportSubscriptionViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = ItemSportSubscriptionBinding.inflate(layoutInflater, parent, false)
        return SportSubscriptionViewHolder(binding)
    }

    override fun onBindViewHolder(holder: SportSubscriptionViewHolder, position: Int) {
        // NO_POSITION is -1, so this guard stops sports[-1] from being read.
        if (position == RecyclerView.NO_POSITION ){ return }
        holder.bind(
            sports[position],
            { product -> sportSelected(product) }
        )
    }

    override fun getItemCount(): Int = sports.size
}
