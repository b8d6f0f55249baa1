/*
 * Binds one season-and-sport pair to a list row, showing the season's localized name and logo, and
 * reports each tap by adapter position through the supplied callback. The row's selected look
 * comes from the adapter's value on bind, but after that a private flag on the holder tracks taps.
 * Whether a tap can clear the selection depends on the main-product flag.
 */
package app.product.list

import androidx.recyclerview.widget.RecyclerView
import app.binding.CompetitionItemBinding
import app.extensions2.getLocalizedText
import app.model.Season2
import app.model.Sport2
import image2.PlainImageLoader

class CompetitionViewHolder(
    private val binding: CompetitionItemBinding
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Tap state held by the holder; bind never resets it, so a recycled holder starts from the
     * value left by its previous row.
     */
    private var selected: Boolean = false

    fun bind(
        competition: Pair<Season2, Sport2>,
        selected: Boolean,
        hasMainProduct: Boolean,
        seasonSelected: (position: Int) -> Unit,
    ) {
        binding.competitionName.text = competition.first.name.getLocalizedText()
        PlainImageLoader(binding.competitionIcon, competition.first.logoUrl)
            .load()

        // The adapter's selected value is applied only without a main product; with one, the row
        // keeps whatever selected state the view already had.
        if (!hasMainProduct) {
            binding.root.isSelected = selected
        }

        binding.root.setOnClickListener {
            // With a main product a second tap toggles the row off; without one every tap selects,
            // so a row cannot be cleared by tapping it.
            if (this.selected && hasMainProduct) {
                this.selected = false
                binding.root.isSelected = false
            } else {
                this.selected = true
                binding.root.isSelected = true
            }

            seasonSelected(absoluteAdapterPosition)
        }
    }
}
