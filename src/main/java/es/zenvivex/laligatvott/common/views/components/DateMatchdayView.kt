/*
 * Compound view that shows a date, a separator and a matchday as three text views inflated into
 * this LinearLayout. On construction it reads optional XML attributes and applies the same size,
 * colour and alpha to all three. Callers then fill the texts through setDateAndMatchday, and can
 * drop the date and separator with hideLabels.
 */
package es.zenvivex.laligatvott.common.views.components

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.LinearLayout
import resources.DateMatchdayViewStyleable
import databinding.DateMatchdayViewBinding

class DateMatchdayView constructor(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private lateinit var binding: DateMatchdayViewBinding

    init {
        init(attrs)
    }

    /**
     * Later calls to setDateAndMatchday make the date visible again only when it is non-empty, and
     * they recompute the separator.
     */
    fun hideLabels() {
        binding.dateText.visibility = GONE
        binding.separatorText.visibility = GONE
    }

    private fun init(attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, DateMatchdayViewStyleable.DateMatchdayView, 0, 0)
        try {
            // Passing this as the root attaches the three children directly to this layout, so
            // binding must exist before any styling below.
            binding = DateMatchdayViewBinding.inflate(LayoutInflater.from(context), this)

            // With no attrs, nothing is styled and the texts keep the layout's own size, colour
            // and alpha.
            attrs?.let {
                val textSize: Float = typedArray.getDimension(DateMatchdayViewStyleable.textSize, 0f)
                // A value of 0 means the attribute was not set. getDimension has already converted
                // the value to pixels, hence COMPLEX_UNIT_PX.
                if (textSize > 0) {
                    binding.dateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
                    binding.separatorText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
                    binding.matchdayText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
                }

                val colorList: ColorStateList? = typedArray.getColorStateList(DateMatchdayViewStyleable.textColor)
                if (colorList != null) {
                    binding.dateText.setTextColor(colorList)
                    binding.separatorText.setTextColor(colorList)
                    binding.matchdayText.setTextColor(colorList)
                }

                // Whenever attrs is present, alpha is always written, so a missing alpha attribute
                // still draws all three texts at 0.5.
                val alphaValue = typedArray.getFloat(DateMatchdayViewStyleable.alpha, 0.5f)
                binding.dateText.alpha = alphaValue
                binding.separatorText.alpha = alphaValue
                binding.matchdayText.alpha = alphaValue
            }
        } finally {
            // Recycled in finally so the TypedArray is released even if inflation throws.
            typedArray.recycle()
        }
    }

    fun setDateAndMatchday(date: String?, matchday: String?) {
        // An empty date clears the text but leaves dateText's visibility as it was, so it stays
        // hidden after hideLabels.
        if (date.isNullOrEmpty()) {
            binding.dateText.text = ""
        } else {
            binding.dateText.text = date
            binding.dateText.visibility = VISIBLE
        }

        if (matchday.isNullOrEmpty()) {
            binding.matchdayText.text = ""
        } else {
            binding.matchdayText.text = matchday
        }

        // The separator is only shown when both date and matchday are present
        binding.separatorText.visibility = when {
            date.isNullOrEmpty() || matchday.isNullOrEmpty() -> GONE
            else -> VISIBLE
        }
    }
}
