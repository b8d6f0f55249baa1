/*
 * Shows ProductDetails rows for a single Product, with at most one row selected. Each holder gets
 * two callbacks. A row click updates the selection, rebinds the affected rows and reports that
 * row's ProductDetails. A rate-plan choice is forwarded as it is. Every row binds against the same
 * product.
 */
package app.product.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.SubscriptionItemBinding
import es.zenvivex.laligatvott.localData.entities.Product
import es.zenvivex.laligatvott.localData.entities.ProductRatePlanCharges
import com.android.billingclient.api.ProductDetails

class ProductAdapter(
        private val productDetailsList: List<ProductDetails>,
        private val product: Product,
        private val onSubscriptionClicked: (selectedProduct: ProductDetails) -> Unit,
        private val onRatePlanClicked:  (selectedRatePlan: ProductRatePlanCharges?) -> Unit
):
        RecyclerView.Adapter<ProductDetailsViewHolder>() {

    /**
     * A value of -1 means no row is selected yet.
     */
    private var selectedPosition = -1

    override fun getItemCount() = productDetailsList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductDetailsViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = SubscriptionItemBinding.inflate(layoutInflater, parent, false)
        // Holders are reused across positions, so these lambdas take the position or rate plan
        // when the click happens instead of capturing one row.
        return ProductDetailsViewHolder(binding, { pos -> onProductClick(this, pos) }, { rate -> onRatePlanClick(this, rate)})
    }

    override fun onBindViewHolder(holder: ProductDetailsViewHolder, position: Int) {
        if (position != RecyclerView.NO_POSITION) {
            holder.bindProduct(productDetailsList[position], position == selectedPosition, product)
        }
    }

    private fun onProductClick(adapter: ProductAdapter, position: Int) {
        if (position == RecyclerView.NO_POSITION) return
        // The old index is saved before it is overwritten so both rows can be refreshed; going
        // from 1 to 3 rebinds row 1 and then row 3, and clicking the same row rebinds it twice.
        val previousSelected = adapter.selectedPosition
        adapter.selectedPosition = position
        adapter.notifyItemChanged(previousSelected)
        adapter.notifyItemChanged(adapter.selectedPosition)
        adapter.onSubscriptionClicked(productDetailsList[position])
    }

    private fun onRatePlanClick(adapter: ProductAdapter, selectedRatePlan: ProductRatePlanCharges?) {
        adapter.onRatePlanClicked(selectedRatePlan)
    }
}
