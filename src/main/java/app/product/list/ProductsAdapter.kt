/*
 * Lists subscription plans, showing each item either as a grouped product card or as a single
 * subscription row, and forwards taps as the tapped Product. getItemViewType returns the group
 * type when the item's products list is non-empty, onCreateViewHolder maps that type to a layout
 * and holder, and onBindViewHolder branches on the holder's class. The recommended badge goes to
 * the item whose position equals the plan's recommended index.
 */
package app.product.list

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.subscriptions2.SubscriptionsPlan
import app.views.inflate
import es.zenvivex.laligatv.R
import es.zenvivex.laligatvott.localData.entities.Product

internal class ProductsAdapter(
    private val productsList: SubscriptionsPlan,
    private val subscriptionClicked: (Product) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These ids are only compared with each other; any view type other than groupViewType builds a
     * SubscriptionViewHolder.
     */
    private val singleViewType = 1
    private val groupViewType = 2

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position != RecyclerView.NO_POSITION) {
            val item = productsList.subscriptions[position]
            when (holder) {
                is SubscriptionViewHolder -> {
                    holder.bind(
                        product = item,
                        isRecommended = productsList.recommended == position,
                        subscriptionClicked = { subscriptionClicked(item) }
                    )
                }
                is ProductCardViewHolder -> {
                    // The holder's Product argument is ignored and the captured item is reported,
                    // which is the product bound here.
                    holder.bind(
                        product = item,
                        isRecommended = productsList.recommended == position,
                        subscription = { subscriptionClicked(item) }
                    )
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == groupViewType) {
            ProductCardViewHolder(parent.inflate(R.layout.mb_item_card_group))
        } else {
            SubscriptionViewHolder(parent.inflate(R.layout.item_card_productgroup))
        }
    }

    override fun getItemCount(): Int {
        return productsList.subscriptions.size
    }

    override fun getItemViewType(position: Int): Int {
        if (productsList.subscriptions[position].products.isNotEmpty()) {
            return groupViewType
        }

        return singleViewType
    }
}
