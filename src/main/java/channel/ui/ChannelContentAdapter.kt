/*
 * Renders a channel screen as a RecyclerView list where row 0 is a header image with the channel
 * title, row 1 is an ad banner and every later row is one entry of channelData.sections.
 * getItemViewType picks the type from the position alone, onCreateViewHolder inflates the matching
 * holder, and onBindViewHolder dispatches on the holder's class. Section rows are shifted by two,
 * so row 2 binds sections[0]. The four click callbacks are handed unchanged to every
 * SectionViewHolder.
 */
package channel.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.FrameDataBinding
import app.binding.SectionChannelBinding
import app.config4.ConfigStore
import app.model.MyChannel
import app.views.inflate
import com.google.android.gms.ads.AdSize
import es.zenvivex.laligatv.R
import es.zenvivex.laligatvott.domain.model.ContainerBO
import es.zenvivex.laligatvott.domain.model.VideoBO
import image2.ContextImageLoader
import viewholders.AdViewHolder
import viewholders.HeaderViewHolder
import viewholders.SectionViewHolder

class ChannelContentAdapter(
    private var channelData: MyChannel,
    private val onVideoClicked: (VideoBO, Int, String) -> Unit,
    private val onContainerClicked: (ContainerBO) -> Unit,
    private val onMoreOptionsClicked: (VideoBO) -> Unit,
    private val onAlertButtonClicked: (VideoBO, shouldAlert: Boolean) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The layout is fixed by position, so even with no sections the list still shows the header
     * and ad rows (item count 2).
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> TYPE_HEADER
            1 -> TYPE_AD
            else -> TYPE_SECTION
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_HEADER -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.mb_header_image, parent, false)
                HeaderViewHolder(view)
            }

            TYPE_SECTION -> {
                SectionViewHolder(
                    SectionChannelBinding.inflate(
                        LayoutInflater.from(
                            parent.context
                        ), parent, false
                    )
                )
            }

            else -> {
                // Every type other than header or section, in practice TYPE_AD, gets the ad frame.
                AdViewHolder(
                    binding = parent.inflate<FrameDataBinding>(
                        R.layout.item_gam_layout
                    )
                )
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Row 2 reads sections[0] and row 3 reads sections[1], because the first two rows are
        // taken by the header and the ad.
        when (holder) {
            is HeaderViewHolder -> bindHeader(
                viewHolder = holder,
                url = channelData.thumbnail
            )

            is SectionViewHolder -> bindVideo(position - 2, holder)
            is AdViewHolder -> {
                // A banner-sized ad is requested each time the ad row is bound, including when a
                // recycled holder is rebound.
                holder.loadAd(AdSize.BANNER, ConfigStore.newsEnabled)
            }
        }
    }

    /**
     * The image comes from the url argument, which the caller fills with channelData.thumbnail,
     * while the title is read straight from channelData.
     */
    private fun bindHeader(viewHolder: HeaderViewHolder, url: String) {
        ContextImageLoader(
            imageView = viewHolder.headerImage,
            url = url,
        ).load()
        viewHolder.headerText.text =
            channelData.title
    }

    private fun bindVideo(
        position: Int,
        viewHolder: SectionViewHolder
    ) {
        // The title and subsections come from the same index, and getItemCount keeps that index
        // below sections.size.
        viewHolder.bind(
            sectionName = channelData.sections[position].title,
            list = channelData.sections[position].subSections,
            onVideoClicked,
            onContainerClicked,
            onMoreOptionsClicked,
            onAlertButtonClicked,
        )
    }

    // Header and ad occupy the first two rows
    override fun getItemCount(): Int = channelData.sections.size + 2

    /**
     * The type values only need to be distinct; TYPE_AD being 2 and TYPE_SECTION being 1 does not
     * follow row order.
     */
    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_AD = 2
        private const val TYPE_SECTION = 1
    }

}
