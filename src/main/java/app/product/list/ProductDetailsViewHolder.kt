/*
 * Binds one Play Billing ProductDetails together with the app's matching Product to a selectable
 * plan row: period label, discount, pay mode or renewal text, price and a free-trial row. The
 * Product's rate plan is looked up by the integer form of getPesoMeses(), a lookup that bindPrice
 * and selectRatePlan each repeat. A tap first reports the row's position, then hands the plan's
 * longest free charge, or null, to the rate-plan callback, and finally updates the savings tag.
 */
package app.product.list

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.ProductDetails
import app.binding.SubscriptionItemBinding
import collections.CollectionUtils
import app.subscriptions.hasFreeChargeInPlans
import app.subscriptions.selectLongestCharges
import app.ui2.billingPeriodLabel
import app.ui2.findRatePlan
import app.ui2.getFormattedPrice
import app.ui2.getMonthlyEquivalentPrice
import app.ui2.getPayModeForPeriod
import app.ui2.getPesoMeses
import app.ui2.periodSuffix
import app.ui2.planDiscountLabel
import app.ui2.planPayModeText
import app.ui2.renewalLabel
import app.ui2.yearlyPriceLabel
import app.util3.PeriodFormatter
import es.zenvivex.laligatvott.localData.entities.Product
import es.zenvivex.laligatvott.localData.entities.ProductRatePlanCharges
import util.ctoken.strikethrough

class ProductDetailsViewHolder(
    private val binding: SubscriptionItemBinding,
    private val itemClicked: (position: Int) -> Unit,
    private val ratePLanCharges: (ProductRatePlanCharges?) -> Unit,
) : RecyclerView.ViewHolder(binding.root) {

    fun bindProduct(productDetails: ProductDetails, selected: Boolean, product: Product) {
        binding.tvPeriod.text = productDetails.billingPeriodLabel(binding.root.context)

        bindDiscount(productDetails, product)

        val payMode = productDetails.getPayModeForPeriod(product)
        // A pay mode text replaces the renewal line and hides the second subtitle; otherwise the
        // renewal label shows and the second subtitle appears only if the yearly price label came
        // back non-empty.
        if (!payMode.isNullOrEmpty()) {
            binding.tvPeriodSubtitle.text = payMode
            binding.tvSecondSubtitle.isVisible = false
        } else {
            binding.tvPeriodSubtitle.text = productDetails.renewalLabel(binding.root.context)
            binding.tvSecondSubtitle.text = productDetails.yearlyPriceLabel(
                context = binding.root.context,
                price = productDetails.getFormattedPrice()
            )
            binding.tvSecondSubtitle.isVisible = binding.tvSecondSubtitle.text.isNullOrEmpty().not()
        }

        binding.subscriptionPrice.text = productDetails.getFormattedPrice()
        binding.subscriptionPeriod.text = productDetails.periodSuffix(binding.root.context).lowercase()

        // Set on every bind so a recycled row follows the adapter's choice.
        binding.root.isSelected = selected

        bindPrice(product, productDetails)

        binding.root.setOnClickListener {
            // itemClicked runs before the rate-plan callback, so the position is reported before
            // the charge.
            itemClicked(absoluteAdapterPosition)
            selectRatePlan(product, productDetails) { ratePLanCharges(it) }
            binding.savingsTag.text = productDetails.planPayModeText(product)?.lowercase()
            binding.savingsTag.isVisible = false
        }
    }

    fun bindPrice(product: Product, productDetails: ProductDetails) {
        // getPesoMeses() must be non-null here, or the !! throws. The free-trial row is shown only
        // when the plan has a free charge.
        val selectedRatePlans = product.findRatePlan(
            pesoC = productDetails.getPesoMeses()!!.toInt()
        )

        if (CollectionUtils.wrapInList(selectedRatePlans).hasFreeChargeInPlans()) {
            binding.llFreeTrial.isVisible = true
            // If selectLongestCharges returns null the row stays visible but its text is not
            // updated on this bind.
            CollectionUtils.wrapInList(selectedRatePlans).selectLongestCharges()?.let { rateCharge ->
                binding.freeTrial.text = PeriodFormatter.getPeriodLabel(rateCharge, binding.root.context)
            }
        } else {
            binding.llFreeTrial.isVisible = false
        }
    }

    // Hands the plan's longest free charge to the callback, or null when the plan has none
    fun selectRatePlan(
        product: Product,
        productDetails: ProductDetails,
        ratePlan: (ProductRatePlanCharges?) -> Unit
    ) {
        // Same lookup as bindPrice, so it throws here as well when getPesoMeses() is null.
        val selectedRatePlans = product.findRatePlan(
            pesoC = productDetails.getPesoMeses()!!.toInt()
        )

        // Every path calls the callback exactly once, with null both when the plan has no free
        // charge and when no longest charge is found.
        if (CollectionUtils.wrapInList(selectedRatePlans).hasFreeChargeInPlans()) {
            val rateCharge = CollectionUtils.wrapInList(selectedRatePlans).selectLongestCharges()
            if (rateCharge != null) {
                ratePlan(rateCharge)
            } else {
                ratePlan(null)
            }
        } else {
            ratePlan(null)
        }
    }

    /**
     * Shows the discount label, and a struck-through monthly equivalent price when one exists.
     * Both rows are hidden when the label is empty.
     */
    fun bindDiscount(productDetails: ProductDetails, product: Product) {
        // Both rows are hidden first so a recycled row without a discount does not show the
        // previous one.
        binding.llDisccount.isVisible = false
        binding.llPriceBefore.isVisible = false
        productDetails.planDiscountLabel(product).takeIf { it.isNotEmpty() }?.let { discount ->
            binding.llDisccount.isVisible = true
            binding.tvDisccount.text = discount
            val priceBefore = productDetails.getMonthlyEquivalentPrice(product, binding.root.context)
            // The struck-through row needs both a non-empty label and a non-empty monthly
            // equivalent; a label with an empty equivalent shows only the discount.
            if (priceBefore.isNotEmpty()) {
                binding.tvPriceBefore.text = priceBefore.strikethrough()
                binding.llPriceBefore.isVisible = true
            }
        }
    }
}
