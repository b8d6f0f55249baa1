/*
 * Fills a product row from a Product: localized description, offer details, discount badge,
 * monthly price, icons, footer and rate-plan area. bind does all of this and calls bindRatePlan
 * last. Clicking the row reports the product. Because rows are recycled, most views are set on
 * every path so values from an earlier product are overwritten.
 */
package app.product.list

import android.annotation.SuppressLint
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.extensions2.getLocalizedEntityText
import app.extensions2.getLocalizedOffer
import app.subscriptions.getProductPreferredCharges
import app.subscriptions.hasValidProductPlans
import app.ui2.productDiscountLabel
import app.util3.PeriodFormatter
import app.binding.ProductGroupItemBinding
import es.zenvivex.laligatv.R
import es.zenvivex.laligatvott.localData.entities.Product
import image2.PlainImageLoader
import java.math.BigDecimal

class SubscriptionViewHolder(private val binding: ProductGroupItemBinding) : RecyclerView.ViewHolder(binding.root) {
    @SuppressLint("SetTextI18n")
    fun bind(product: Product, isRecommended: Boolean, subscriptionClicked: (Product) -> Unit) {
        binding.tvDescription.text = product.description.getLocalizedEntityText()
        product.offer.getLocalizedOffer()?.details?.let {
            binding.offersList.adapter = OfferDetailAdapter(it)
        } ?: run {
            // Clears the adapter so a recycled row does not keep the offers of the previous
            // product.
            binding.offersList.adapter = null
        }
        val discountLabel = product.productDiscountLabel()
        // The badge is hidden first and shown only for a non-empty label.
        binding.llDisccount.visibility = View.GONE
        if (discountLabel.isNotEmpty()) {
            binding.llDisccount.visibility = View.VISIBLE
            binding.tvDiscount.text = discountLabel
        }
        // The value goes through its string form into BigDecimal with trailing zeros stripped, so
        // a price printing as 10.0 shows as "10 €/" followed by the lowercased month word, and
        // 9.90 shows as 9.9.
        val price = BigDecimal(product.minPrice.toString()).stripTrailingZeros().toPlainString()  + " €/" +
                (binding.tvPrice.context.getString(R.string.subscription_plan_period_month).lowercase())

        binding.tvPrice.text = price
        // Prices below 0.1, such as 0.0, hide both the price and the unit.
        if (product.minPrice<0.1) { binding.tvPrice.visibility=View.GONE
            binding.tvPriceUnit.visibility=View.GONE
        } else {
            binding.tvPrice.visibility=View.VISIBLE
            binding.tvPriceUnit.visibility=View.VISIBLE
        }
        // The image still loads when the icon is empty; only its container is hidden.
        binding.contentIcons.visibility = if (product.icon.isNotEmpty()) View.VISIBLE else View.GONE
        PlainImageLoader(binding.ivCompetitions, product.icon).load()
        PlainImageLoader(binding.ivSubscriptionLogo, product.logo).load()
        val footerText = product.offer.getLocalizedOffer()?.footerText
        binding.footerOffer.text = footerText ?: ""
        // An empty footer is hidden as well as a null one.
        binding.footerOffer.visibility = if (!footerText.isNullOrEmpty()) View.VISIBLE else View.GONE
        binding.subscriptionLayout.setOnClickListener { view -> onSubscriptionClick(subscriptionClicked, product, view) }
        bindRatePlan(product,isRecommended)
    }
    fun bindRatePlan(product: Product,isRecommended:Boolean){

        if (product.hasValidProductPlans) {
            binding.llRatePlan.visibility = View.VISIBLE
            val preferredCharges = product.getProductPreferredCharges()
            // The label comes from the preferred charges when the product has valid plans.
            binding.tvRatePlan.text = PeriodFormatter.getPeriodLabel(preferredCharges, binding.root.context)
        } else
        {binding.llRatePlan.visibility = View.GONE
        // The recommended badge is set only on the path without valid plans; otherwise it keeps
        // its earlier visibility.
        binding.llRecomended.visibility= if (isRecommended) View.VISIBLE else View.GONE

        }


    }
    private fun onSubscriptionClick(subscriptionClicked: (Product) -> Unit, product: Product, view: View) {
        subscriptionClicked(product)

    }

}
