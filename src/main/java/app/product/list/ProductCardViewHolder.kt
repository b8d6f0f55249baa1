/*
 * Fills a product card for a product group with the localized description, monthly price,
 * recommended and discount badges, a nested list of offer details, the logo and an optional
 * footer, then sends taps on the card to the subscription callback. Each bind sets the visibility
 * of the price, badges and footer and the nested list's adapter either way, so a recycled card
 * does not keep another product's state.
 */
package app.product.list

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.binding.ProductCardBinding
import app.extensions2.getLocalizedEntityText
import app.extensions2.getLocalizedOffer
import app.ui2.productDiscountLabel
import es.zenvivex.laligatv.R
import es.zenvivex.laligatvott.localData.entities.Product
import image2.PlainImageLoader

internal class ProductCardViewHolder(
    private val binding: ProductCardBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(
        product: Product,
        isRecommended: Boolean,
        subscription: (Product) -> Unit
    ) {
        binding.description.text = product.description.getLocalizedEntityText()

        // minPrice goes through its string form into BigDecimal so stripTrailingZeros can drop
        // trailing zeros: 9.0 prints as "9", 9.99 stays "9.99", and toPlainString turns the 1E+1
        // that 10.0 becomes into "10".
        val priceText = "${product.minPrice.toString().toBigDecimal().stripTrailingZeros().toPlainString()} €/${binding.price.context.getString(R.string.subscription_plan_period_month).lowercase()}"
        binding.price.text = priceText

        // Hide the price when the product has no charge
        if (product.minPrice < 0.1) {
            // Any minPrice under 0.1, such as 0.05, counts as no charge here, not only exactly
            // zero.
            binding.price.isVisible = false
            binding.priceSubtitle.isVisible = false
        } else {
            binding.price.isVisible = true
            binding.priceSubtitle.isVisible = true
        }

        binding.llRecomended.isVisible = isRecommended
        // Reset first so a card whose discount label is empty hides the badge left from an earlier
        // bind.
        binding.llDisccount.isVisible = false
        product.productDiscountLabel().takeIf { it.isNotEmpty() }?.let { discount ->
            binding.llDisccount.isVisible = true
            binding.discountText.text = discount
        }
        // With no localized offer or no details the nested list's adapter is set to null, so it
        // shows nothing instead of the previous product's features.
        product.offer.getLocalizedOffer()?.details?.let { details ->
            binding.featuresList.adapter = OfferDetailAdapter(details)
        } ?: run {
            binding.featuresList.adapter = null
        }
        product.logos.getLocalizedEntityText().orEmpty().run {
            PlainImageLoader(binding.ivSubscriptionLogo, this).load()
        }
        val footerText = product.offer.getLocalizedOffer()?.footerText
        binding.footerOffer.text = footerText.orEmpty()
        // The footer row is hidden when the text is null or empty.
        binding.footerOffer.isVisible = !footerText.isNullOrEmpty()

        binding.cardLayout.setOnClickListener { subscription(product) }
    }
}
