/*
 * Renders a mixed list of section titles, content containers and ad slots in one RecyclerView.
 * getItemViewType maps each item's runtime class to a type code, onCreateViewHolder turns that
 * code into a holder, and onBindViewHolder dispatches on the holder class. Ad rows take one of two
 * forms chosen by ConfigStore.isGamAds: a banner loaded through GamAdViewHolder, or an image ad
 * whose Placement arrives later through setPlacement. The image ad's row position is remembered
 * while binding so setPlacement can redraw just that row.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.binding.FrameDataBinding
import app.config4.ConfigStore
import com.sparklit.adbutler.Placement
import es.zenvivex.laligatv.R
import es.zenvivex.laligatvott.domain.model.ContainerBO
import app.views.inflate
import image2.ContextImageLoader
import image2.PlainImageLoader
import com.google.android.gms.ads.AdSize
import viewholders.AdViewHolder as GamAdViewHolder

class MixedContentAdapter(
    private val items: List<Any>,
    private val onContainerClicked: (ContainerBO) -> Unit,
    private val onAdClicked: (Placement) -> Unit
)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Defaults to 0 and changes only when an image ad row is bound before any placement is set.
     */
    private var adPosition: Int = 0
    /**
     * Set only through setPlacement. Placement objects inside items only select the ad row type,
     * and the image and click target come from this field.
     */
    private lateinit var placement: Placement

    fun setPlacement(placement: Placement) {
        this.placement = placement
        // Redraws only the remembered row. If the ad was bound at position 3 before a placement
        // existed, row 3 rebinds and now shows the image.
        notifyItemChanged(adPosition)
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int): Int {
        // Codes 0, 1 and 2 must match the branches of onCreateViewHolder, and any other item class
        // throws.
        return when (items[position]) {
            is ContainerBO -> {
                1
            }
            is String -> {
                0
            }
            is Placement -> {
                2
            }
            else -> {
                throw IllegalArgumentException("Invalid view type")
            }
        }
    }


    inner class TitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.tv_section_title)
    }

    inner class ContainerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.tv_name)
        val background: ImageView = itemView.findViewById(R.id.iv_background)
    }

    inner class AdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adImage: FrameLayout = itemView.findViewById(R.id.ll_ad)
        val adContainer: ImageView = itemView.findViewById(R.id.ad_butler_iv)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ContainerViewHolder -> {
                val item = items[position] as ContainerBO
                holder.title.text = item.name
                ContextImageLoader(holder.background, item.thumbnails.toString()).load()
                // The listener is replaced on every bind so a recycled row reports its current
                // item.
                holder.itemView.setOnClickListener {
                    onContainerClicked.invoke(item)
                }
            }
            is TitleViewHolder -> {
                holder.title.text = items[position] as String
            }
            is AdViewHolder -> {

                // Without a placement, the ad frame's visibility is left as the layout defines it.
                if (::placement.isInitialized) {
                    holder.adImage.visibility = View.VISIBLE
                    PlainImageLoader(holder.adContainer, placement.imageUrl).load()
                    holder.adContainer.setOnClickListener {
                        onAdClicked.invoke(placement)
                    }
                } else {
                    // Remember the ad slot so it can be refreshed once a placement is set
                    adPosition = holder.absoluteAdapterPosition
                }
            }
            is GamAdViewHolder -> {
                // The banner uses a fixed large size and settings from ConfigStore. The Placement
                // item at this position plays no part.
                holder.loadAd(
                    AdSize.LARGE_BANNER,
                    ConfigStore.gamSettings
                )
            }
            else -> {
                throw IllegalArgumentException("Invalid view type")
            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                TitleViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.section_title, viewGroup, false))
            }
            1 -> {
                ContainerViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.mb_item_list_channel, viewGroup, false))
            }
            2 -> {
                // The ad form is decided each time a holder is created, from the current value of
                // ConfigStore.isGamAds.
                if (ConfigStore.isGamAds) {
                    GamAdViewHolder(viewGroup.inflate<FrameDataBinding>(R.layout.item_gam_layout, false))
                } else {
                    AdViewHolder(
                        LayoutInflater.from(viewGroup.context).inflate(R.layout.section_ad, viewGroup, false)
                    )
                }
            }
            else -> {
                throw IllegalArgumentException("Invalid view type")
            }
        }
    }


}
