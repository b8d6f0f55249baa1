/*
 * Wraps one inflated image-and-text row binding and sets its text to a subscription name.
 */
package app.hilt.sheet

import androidx.recyclerview.widget.RecyclerView
import app.binding.ImageTextDataBinding

internal class SubscriptionViewHolder(val binding: ImageTextDataBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun setName(name: String) {
        binding.text.text = name
    }
}
