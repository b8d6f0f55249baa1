/*
 * Shows a fixed list of OtherDevices in a RecyclerView, inflating mobile_item_other_device for
 * each holder and binding the entry at its position. Link taps from any row reach the one
 * itemClicked callback given at construction.
 */
package ui.otherdevices

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.SubscriptionSheetDataBinding
import app.model.OtherDevices
import es.zenvivex.laligatv.R
import app.views.inflate

class OtherDevicesAdapter (
    private val otherDevices: List<OtherDevices>,
    private val itemClicked : (String) -> Unit
) : RecyclerView.Adapter<OtherDeviceViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OtherDeviceViewHolder {
        val binding: SubscriptionSheetDataBinding = parent.inflate(R.layout.mobile_item_other_device)
        return OtherDeviceViewHolder(
            binding = binding,
            itemClicked = {
                itemClicked(it)
            }
        )
    }

    override fun onBindViewHolder(holder: OtherDeviceViewHolder, position: Int) {
        // NO_POSITION is -1, which would index the list out of bounds, so such a bind is skipped.
        if (position != RecyclerView.NO_POSITION) {
            holder.bind(otherDevice = otherDevices[position])
        }
    }

    override fun getItemCount() = otherDevices.size

}
