/*
 * Fills one other-device row from its OtherDevices model, resolving string and drawable resource
 * ids through each view's own context. Tapping the description text hands the entry's link to
 * itemClicked, and hasButton decides whether the action button is shown.
 */
package ui.otherdevices

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.binding.SubscriptionSheetDataBinding
import app.model.OtherDevices
import app.util3.toSpanned

class OtherDeviceViewHolder(
    private val binding: SubscriptionSheetDataBinding,
    private val itemClicked: (String) -> Unit,
) : RecyclerView.ViewHolder(binding.root) {


    fun bind(otherDevice: OtherDevices) {
        // The model's title fills subtitleText, and its description, passed through toSpanned,
        // fills titleText.
        binding.subtitleText.text = binding.subtitleText.context.getString(otherDevice.title)
        binding.iconImage.setImageDrawable(binding.iconImage.context.getDrawable(otherDevice.icon))
        binding.titleText.text =
            binding.titleText.context.getString(otherDevice.description).toSpanned()


        binding.titleText.setOnClickListener {
            // An empty link makes the tap do nothing, so only entries with a link react.
            if (otherDevice.link.isNotEmpty()) {
                itemClicked(otherDevice.link)
            }
        }

        // GONE rather than INVISIBLE, so a row without a button keeps no space for it.
        binding.actionButton.visibility = if (otherDevice.hasButton) View.VISIBLE else View.GONE

    }

}
