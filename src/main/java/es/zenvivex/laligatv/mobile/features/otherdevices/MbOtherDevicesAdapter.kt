/*
 * Shows a fixed list of OtherDevice items in a RecyclerView. Each row is inflated from the mobile
 * other-device layout, cast to SubscriptionSheetDataBinding and filled by OtherDeviceViewHolder,
 * and the String id the holder reports on a click is passed on to itemClicked.
 */
package es.zenvivex.laligatv.mobile.features.otherdevices

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.SubscriptionSheetDataBinding
import es.zenvivex.laligatv.R
import app.views.inflate
import model.OtherDevice
import ui.otherdevices.OtherDeviceViewHolder

/**
 * Other devices adapter.
 *
 */
class MbOtherDevicesAdapter(
    private val otherDevices: List<OtherDevice>,
    private val itemClicked: (String) -> Unit
) : RecyclerView.Adapter<OtherDeviceViewHolder>() {
    override fun onBindViewHolder(holder: OtherDeviceViewHolder, position: Int) {
        // Binding is skipped for NO_POSITION, so the holder keeps whatever it last showed.
        if (position != RecyclerView.NO_POSITION) {
            holder.bind(otherDevices[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OtherDeviceViewHolder {
        return OtherDeviceViewHolder(
            parent.inflate(R.layout.mobile_item_other_device) as SubscriptionSheetDataBinding,
            onItemClicked = { deviceId ->
                itemClicked(deviceId)
            }
        )
    }

    override fun getItemCount(): Int {
        return otherDevices.size
    }
}
