/*
 * Shows a list of profile menu entries, one row per ProfileItemBO, and reports taps as adapter
 * positions through onItemClick. Each row binds a name string resource, an icon and an optional
 * alert icon.
 */
package channel.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model.ProfileItemBO
import es.zenvivex.laligatv.R

class ProfileMenuAdapter(
    private val items: List<ProfileItemBO>,
    private val onItemClick: (Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.mb_item_profile, parent, false)
        return ProfileItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates ProfileItemViewHolder.
        val profileItemViewHolder = holder as ProfileItemViewHolder
        val item = items[position]

        (profileItemViewHolder.nameText.parent as View).setOnClickListener {
            onItemClick(profileItemViewHolder.absoluteAdapterPosition)
        }
        profileItemViewHolder.nameText.setText(item.name)
        profileItemViewHolder.iconImage.setImageResource(item.image)
        // The icon is hidden when there is no alert, because a recycled row could still show the
        // previous item's alert icon.
        item.icon?.let {
            profileItemViewHolder.alertIcon.setImageResource(it)
            profileItemViewHolder.alertIcon.visibility = View.VISIBLE
        } ?: run {
            profileItemViewHolder.alertIcon.visibility = View.GONE
        }
    }

    class ProfileItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameText: TextView = itemView.findViewById(R.id.tv_profile_item_name)
        val iconImage: ImageView = itemView.findViewById(R.id.iv_profile_item_image)
        val alertIcon: ImageView = itemView.findViewById(R.id.iv_profile_item_alert)
    }

}
