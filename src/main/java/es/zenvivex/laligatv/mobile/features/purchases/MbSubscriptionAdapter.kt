/*
 * Lists billing product details for one Product, with no row selected at first. The click handler
 * is built once per holder in onCreateViewHolder and gets an index back. It then moves
 * selectedIndex, redraws the old and new rows, and reports the ProductDetails at that index. Every
 * row is bound with the same product.
 */
package es.zenvivex.laligatv.mobile.features.purchases

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.ProductDetails
import app.binding.SubscriptionItemBinding
import es.zenvivex.laligatvott.localData.entities.Product
import viewholders.SubscriptionViewHolder

class MbSubscriptionAdapter(
    private val productDetailsList: List<ProductDetails>,
    private val product: Product,
    val onSubscriptionClicked: (ProductDetails) -> Unit
) : RecyclerView.Adapter<SubscriptionViewHolder>() {
    /**
     * -1 means nothing is selected yet, so no position matches it on the first bind.
     */
    private var selectedIndex = -1
    override fun onBindViewHolder(holder: SubscriptionViewHolder, position: Int) {
        if (position != RecyclerView.NO_POSITION)
            holder.bind(
                productDetailsList[position],
                position == selectedIndex,
                product
            )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubscriptionViewHolder {

        val bindingTray = SubscriptionItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        // The index passed in picks both the new selected row and the ProductDetails that is
        // reported.
        return SubscriptionViewHolder(bindingTray) {
            val lastPosition = selectedIndex
            selectedIndex = it
            notifyItemChanged(lastPosition)
            notifyItemChanged(selectedIndex)
            onSubscriptionClicked(productDetailsList[it])
        }
    }

    override fun getItemCount(): Int = productDetailsList.size
}
