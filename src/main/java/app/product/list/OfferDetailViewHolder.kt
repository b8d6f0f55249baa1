/*
 * Renders one offer detail as an icon beside its text, choosing the icon from the detail's type.
 * The type is a string matched against the toString form of the enum constants, not the enum
 * itself.
 */
package app.product.list

import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import app.binding.ImageTextBinding
import es.zenvivex.laligatvott.localData.entities.OfferDetail
import es.zenvivex.laligatvott.localData.enums.OfferDetailType

class OfferDetailViewHolder(
    private val binding: ImageTextBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(offerDetail: OfferDetail) {
        binding.image.setImageResource(iconResource(offerDetail))
        binding.text.text = offerDetail.text
    }

    // Error items get their own icon; check items and any other type share the check icon
    @DrawableRes
    fun iconResource(offerDetail: OfferDetail): Int = when (offerDetail.type) {
        OfferDetailType.CHECK_ITEM.toString() ->
            2131231172
        OfferDetailType.ERROR_ITEM.toString() ->
            2131231156
        else ->
            2131231172
    }
}
