/*
 * Compound view that inflates the PPV tag layout into itself. It switches that layout between a
 * purchased state and a price state, and the price state shows the currency symbol for the
 * context.
 */
package es.zenvivex.laligatv.mobile.features.views.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.compose.runtime.internal.StabilityInferred

import app.util3.CurrencySymbolHelper

import app.binding.TagPpvBinding

@StabilityInferred(parameters = 0)
class MbPPVTagView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0, defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyle, defStyleRes) {

    var binding: TagPpvBinding

    init {
        // Inflated with attachToParent false so that the addView call below attaches the root
        // exactly once.
        binding = TagPpvBinding.inflate(LayoutInflater.from(context), this, false)
        addView(binding.root)
    }

    fun hidePurchaseLabel() {
        binding.container.visibility = View.GONE
    }

    fun updatePurchaseState(isPurchased: Boolean, isShortTag: Boolean = false) {
        binding.container.visibility = View.VISIBLE
        binding.llPurchased.visibility = if (isPurchased) View.VISIBLE else View.GONE
        // Reduces to isPurchased || isShortTag, e.g. a short tag that is not purchased still shows
        // tvPurchased while llPurchased stays gone.
        binding.tvPurchased.visibility =
            if (isPurchased && !isShortTag || isShortTag) View.VISIBLE else View.GONE
        binding.tvCurrency.visibility = if (isPurchased) View.GONE else View.VISIBLE
        // The currency symbol is looked up only when the price state is shown.
        if (!isPurchased) {
            binding.tvCurrency.text = CurrencySymbolHelper.getCurrencySymbol(context)
        }
    }

}
