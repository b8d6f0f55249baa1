/*
 * Binds one group product to a subscription row: discount label, feature list, images, monthly
 * price, free-trial label and a selection toggle. bind resets every view on each call because
 * RecyclerView reuses holders. The click listeners it installs read the holder's selected field,
 * so they act on the latest bind. Tapping the selection view flips that state and reports the
 * product to the callback. Tapping the row expands or collapses the information panel.
 */
package ui.sports

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.binding.SportItemBinding
import app.extensions2.getLocalizedOffer
import app.product.list.OfferDetailAdapter
import app.subscriptions.getGroupPreferredCharges
import app.subscriptions.hasValidGroupPlans
import app.ui2.groupDiscountLabel
import app.util3.PeriodFormatter
import es.zenvivex.laligatv.R
import es.zenvivex.laligatvott.localData.entities.GroupProduct
import image2.PlainImageLoader
import java.math.BigDecimal
import java.util.Locale

/**
 * ViewHolder for a sport subscription item
 */
class SportViewHolder(val binding: SportItemBinding) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Selection state of the bound product, set on each bind, so a reused view shows its new
     * product's state.
     */
    private var selected = false

    fun bind(
        product: GroupProduct,
        isSelected: Boolean,
        onClickSelected: (GroupProduct) -> Unit
    ) {
        selected = isSelected
        binding.vSelectedState.isSelected = isSelected

        // Show the discount label when there is one
        binding.llDisccount.visibility = View.GONE
        product.groupDiscountLabel().takeIf { it.isNotEmpty() }?.let {
            binding.llDisccount.visibility = View.VISIBLE
            binding.tvDisccount.text = it
        }

        // The features list is cleared when no localized offer with details exists.
        product.offer.getLocalizedOffer()?.details?.let {
            binding.rvSubscriptionsFeatures.adapter = OfferDetailAdapter(it)
        } ?: run {
            binding.rvSubscriptionsFeatures.adapter = null
        }
        PlainImageLoader(binding.ivSubscriptionLogo, product.logo).load()

        binding.ivCompetitions.visibility = if (product.icon.isNotEmpty()) View.VISIBLE else View.GONE
        PlainImageLoader(binding.ivCompetitions, product.icon).load()

        // A minPrice of 10.0 prints as "10" and 9.5 as "9.5". The number is followed by " €/" and
        // the lowercased month string.
        binding.tvOffer.text = "${BigDecimal(product.minPrice.toString()).stripTrailingZeros().toPlainString()} €" +
                "/${binding.tvOffer.context.getString(R.string.subscription_plan_period_month).lowercase(Locale.ROOT)}"

        // Prices under 0.1, including zero, hide the price, its prefix label and the divider.
        if (product.minPrice < 0.1) {
            binding.tvOffer.visibility = View.GONE
            binding.tvDesde.visibility = View.GONE
            binding.vDivider2.visibility = View.GONE
        } else {
            binding.tvOffer.visibility = View.VISIBLE
            binding.tvDesde.visibility = View.VISIBLE
            binding.vDivider2.visibility = View.VISIBLE
        }

        // Both branches pass the same product on. The adapter's callback uses it to add the
        // product to its selection set or remove it.
        binding.vSelectedState.setOnClickListener {
            if (selected) {
                selected = false
                binding.vSelectedState.isSelected = false
                onClickSelected.invoke(product)
            } else {
                selected = true
                binding.vSelectedState.isSelected = true
                onClickSelected.invoke(product)
            }
        }

        // Handle Information layout toggle
        setupInfoToggle()

        updatePricing(product)
    }

    /**
     * bind calls this last. It shows the free-trial row with the preferred charge's period label
     * only when the product has valid group plans.
     */
    fun updatePricing(product: GroupProduct) {
        if (product.hasValidGroupPlans) {
            binding.llFreeTrial.visibility = View.VISIBLE
            val bestCharge = product.getGroupPreferredCharges()
            binding.freeTrial.text = PeriodFormatter.getPeriodLabel(bestCharge, binding.root.context)
        } else {
            binding.llFreeTrial.visibility = View.GONE
        }
    }

    private fun setupInfoToggle() {
        binding.productSportItem.setOnClickListener {
            // Both halves of the test check only visibility, so selection never changes the
            // outcome. A visible panel collapses with a down chevron; any other state expands with
            // an up chevron.
            if (selected && binding.llInformation.visibility == View.VISIBLE
                || !selected && binding.llInformation.visibility == View.VISIBLE
            ) {
                binding.llInformation.visibility = View.GONE
                binding.ivCollapseButton.setImageResource(R.drawable.ic_chevron_down)
            } else {
                binding.llInformation.visibility = View.VISIBLE
                binding.ivCollapseButton.setImageResource(R.drawable.ic_chevron_up_bold)
            }
        }
    }
}
