/*
 * Shows the products of a ProductGroup as cards, choosing a plain card or a group card per item.
 * The selected row comes from the group's own selectedIndex. The adapter keeps no selection of its
 * own and notifies no rows on a click, so a change to selectedIndex only shows once rows are bound
 * again. Clicks report the Product itself rather than its index.
 */
package es.zenvivex.laligatv.mobile.features.purchases

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import catalog.ProductGroup
import common.inflate
import databinding.GroupItemBinding
import databinding.ProductGroupBinding
import es.zenvivex.laligatv.R
import es.zenvivex.laligatvott.localData.entities.Product
import viewholders.GroupViewHolder
import viewholders.ProductViewHolder

class MbSubscriptionProductsAdapter(
    private val productsList: ProductGroup,
    val subscriptionClicked: (product: Product) -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These two view types tell plain product cards (1) apart from group cards (2).
     */
    private val singleViewType = 1
    private val groupViewType = 2

    override fun getItemCount(): Int = productsList.products.size

    // Products that contain sub-items are shown as a group card
    override fun getItemViewType(position: Int): Int {
        // For example, a product with an empty items list gives 1 and one with any sub-items gives
        // 2.
        return if (productsList.products[position].items.isEmpty()) singleViewType else groupViewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position != RecyclerView.NO_POSITION) {
            val product = productsList.products[position]
            val isSelected = productsList.selectedIndex == position
            // The click always reports the product bound at this position
            if (holder is ProductViewHolder) {
                holder.bind(product, isSelected) {
                    subscriptionClicked(product)
                }
            } else if (holder is GroupViewHolder) {
                holder.bind(product, isSelected) {
                    subscriptionClicked(product)
                }
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than groupViewType gets the plain product card layout.
        return if (viewType == groupViewType) {
            GroupViewHolder(
                parent.inflate(
                    R.layout.mb_item_card_group
                ) as GroupItemBinding
            )
        } else {
            ProductViewHolder(
                parent.inflate(
                    R.layout.item_card_productgroup
                ) as ProductGroupBinding
            )
        }

    }
}
