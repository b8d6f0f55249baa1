/*
 * Shows a fixed list of offer details, one row per entry, inflating the feature layout into an
 * OfferDetailViewHolder and binding the entry at each position. The list is taken as given and has
 * no setter, so showing different details needs a new adapter.
 */
package app.product.list

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.views.inflate
import es.zenvivex.laligatv.R
import es.zenvivex.laligatvott.localData.entities.OfferDetail

class OfferDetailAdapter(
    private val features: List<OfferDetail>
) : RecyclerView.Adapter<OfferDetailViewHolder>() {
    override fun onBindViewHolder(holder: OfferDetailViewHolder, position: Int) {
        if (position != RecyclerView.NO_POSITION) {
            val feature = features[position]
            holder.bind(feature)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OfferDetailViewHolder {
        return OfferDetailViewHolder(
            parent
                .inflate(R.layout.mb_item_subscription_feature)
        )
    }

    override fun getItemCount(): Int {
        return features.size
    }
}
