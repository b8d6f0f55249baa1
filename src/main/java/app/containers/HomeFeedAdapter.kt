/*
 * Lays out a home or channel feed in a RecyclerView as an optional header image row, ad rows and
 * one row per sub-container, or a single vertical-videos row when the parent holds only videos.
 * setContainers must run first, because the item count, view types and binding all read the parent
 * container it stores. Ad rows come either from a GAM ad view or from AdButler items given by
 * setTopAd and setMiddleAd. Under AdButler, getItemViewType records each ad's row on the item, and
 * onBindViewHolder and getContainerAt later read that row back. Clicks from nested adapters, ads
 * and carousels are forwarded to the constructor callbacks.
 */
package app.containers

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import analytics.ScreenHierarchyMapper
import app.ads.AdButlerItem
import app.ads.AdButlerViewHolder
import app.config4.ConfigStore
import app.container.getTitleString
import app.extensions2.hasDisplayableName
import app.extensions2.isStandardContainer
import androidx.recyclerview.widget.RecyclerView
import com.zenvivex.laligatv.telemetry.AnalyticsHierarchy
import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames
import es.zenvivex.laligatv.R
import viewholders.AdViewHolder
import viewholders.ChannelViewHolder as ContainerViewHolder
import es.zenvivex.laligatv.mobile.features.main.viewholder.HeaderImageViewHolder
import es.zenvivex.laligatv.mobile.features.main.viewholder.MbCarouselPageContainerVH as PageContainerViewHolder
import es.zenvivex.laligatv.mobile.features.main.viewholder.VerticalVideosViewHolder
import es.zenvivex.laligatvott.common.enums.ContainerNames
import es.zenvivex.laligatvott.domain.enums.PageTypeBO
import es.zenvivex.laligatvott.domain.model.ContainerBO
import es.zenvivex.laligatvott.domain.model.VideoBO
import image2.ContextImageLoader
import bindings.BindingInflater
import com.google.android.gms.ads.AdSize
import logging.ErrorLogger

/**
 * Every constructor callback is only forwarded to. Row positions and container context are added
 * here before forwarding to the constructor callbacks.
 */
class HomeFeedAdapter(
    private val onMoreOptionsClicked: (VideoBO) -> Unit,
    private val onAlertButtonClicked: (videoBO: VideoBO, isAlertActive: Boolean) -> Unit,
    private val onAdClicked: (url: String, isDeepLink: Boolean) -> Unit,
    private val onVideoClicked: (
            video: VideoBO,
            videoPosition: Int,
            containerName: String,
            hierarchy: AnalyticsHierarchy,
    ) -> Unit,
    private val onContainerClicked: (container: ContainerBO) -> Unit,

    ) : ContainerListAdapter() {
    /**
     * The sub-containers of the parent, indexed by getContainerAt after header and ad rows are
     * skipped.
     */
    private lateinit var containerList: List<ContainerBO>
    /**
     * Invoked only when the header of a standard container row is tapped.
     */
    private var selectedContainer: ((container: ContainerBO) -> Unit)? = null
    private lateinit var parentContainer: ContainerBO
    /**
     * AdButler item for the row after the header; getItemViewType stores its row in position.
     */
    private var topAdVm: AdButlerItem? = null
    /**
     * Filled by setMiddleAd, not setBottomAd, and shown at row 4, row 5 or the last row depending
     * on layout.
     */
    private var bottomAdVm: AdButlerItem? = null
    /**
     * True when the parent has videos but no sub-containers; such parents get no AdButler ads.
     */
    private var isVideosOnly = false
    /**
     * Guards notifyDataSetChanged, since getItemCount reads the lateinit parentContainer and would
     * throw before setContainers.
     */
    private var hasContainer = false

    /**
     * Replaces the feed data without notifying; the caller refreshes, or a later ad setter does.
     */
    override fun setContainers(
        parentContainer: ContainerBO,
        selectedContainer: (container: ContainerBO) -> Unit
    ) {
        this.parentContainer = parentContainer
        containerList = parentContainer.subContainers
        isVideosOnly = parentContainer.videos.isNotEmpty() && parentContainer.subContainers.isEmpty()
        this.selectedContainer = selectedContainer
        hasContainer = true
    }

    /**
     * Ignored for videos-only parents. If it is called before setContainers, the flag still holds
     * its default false and the ad is kept, but no refresh happens.
     */
    override fun setTopAd(adButlerVm: AdButlerItem) {
        if (!isVideosOnly) {
            topAdVm = adButlerVm
            refreshIfRegistered()
        }
    }

    override fun setMiddleAd(adButlerVm: AdButlerItem) {
        if (!isVideosOnly) {
            bottomAdVm = adButlerVm
            refreshIfRegistered()
        }
    }

    override fun setBottomAd(adButlerVm: AdButlerItem) {

    }

    /**
     * With GAM, ad rows are fixed rather than counted. For example, a header parent with 6
     * containers gives 3 + 6 = 9 rows. Under AdButler, a header parent with both ads and 6
     * containers gives 2 + 6 + 1 = 9.
     */
    override fun getItemCount(): Int {
        val adCount = getAdItemCount()
        return if (ConfigStore.isGamAdsGetter) {
            when {
                // A parent that has only videos and is not the HOME container shows just the
                // vertical-videos row.
                !isHeaderLayout() && parentContainer.subContainers.isEmpty() && parentContainer.videos.isNotEmpty()
                        && !parentContainer.id.equals(
                    ContainerNames.HOME.toString(), ignoreCase = true
                ) -> 1

                // One GAM ad row plus one row per container.
                !isHeaderLayout() -> 1 + containerList.size


                // The header row plus the single vertical-videos row.
                isHeaderLayout() && parentContainer.subContainers.isEmpty() && parentContainer.videos.isNotEmpty()
                        && !parentContainer.id.equals(
                    ContainerNames.HOME.toString(), ignoreCase = true
                ) -> 2

                else -> 3 + containerList.size
            }

        } else when {
            !isHeaderLayout() && parentContainer.subContainers.isEmpty() && parentContainer.videos.isNotEmpty()
                    && !parentContainer.id.equals(
                ContainerNames.HOME.toString(), ignoreCase = true
            ) -> 1

            // Without a header, the top ad is not counted by getAdItemCount, so only the bottom ad
            // can add a row.
            !isHeaderLayout() -> adCount + containerList.size


            isHeaderLayout() && parentContainer.subContainers.isEmpty() && parentContainer.videos.isNotEmpty()
                    && !parentContainer.id.equals(
                ContainerNames.HOME.toString(), ignoreCase = true
            ) -> 2

            else -> adCount + containerList.size + 1
        }
    }

    // View types: 1 ad, 2 vertical videos, 3 channel, 4 header image, 5 page container carousel
    override fun getItemViewType(position: Int): Int {
        // GAM ads go after the header at row 1 and at row 5. When there are too few containers to
        // reach row 5, the ad goes on the last row instead. For example, a header with 2
        // containers gives 5 rows: 0 header, 1 ad, 2 and 3 containers, 4 ad.
        return if (ConfigStore.isGamAdsGetter) when {
            isHeaderLayout() && position == 0 -> 4
            // The itemCount check keeps a header with only a videos row (2 rows) from turning row
            // 1 into an ad.
            isHeaderLayout() && position == 1 && itemCount > 2 -> 1
            isHeaderLayout() && position == 5 -> 1
            !isHeaderLayout() && position == 5 -> 1
            !isVideosOnly && !isHeaderLayout() && containerList.size <= 4 && isLastPosition(position) -> 1
            !isVideosOnly && isHeaderLayout() && containerList.size <= 2 && isLastPosition(position) -> 1
            // Sets the same flag that setContainers derives from these two conditions.
            parentContainer.videos.isNotEmpty() && parentContainer.subContainers.isEmpty() -> {
                isVideosOnly = true
                2
            }

            // Reached only for container rows, so getContainerAt sees positions already known not
            // to be header or ad rows.
            getContainerAt(position).pageTypeBO == PageTypeBO.PAGECONTAINER -> {
                5
            }

            else -> 3
        } else when {
            isHeaderLayout() && position == 0 -> 4
            // Storing the row on the ad item is what lets onBindViewHolder pick the top or bottom
            // ad for an ad view holder.
            isHeaderLayout() && position == 1 && topAdVm != null -> {
                topAdVm!!.position = position
                1
            }

            // With a header but no top ad, the rows shift up by one, so the bottom ad moves from
            // row 5 to row 4.
            isHeaderLayout() && position == 4 && topAdVm == null && bottomAdVm != null -> {
                bottomAdVm!!.position = position
                1
            }

            // With both ads set, or without a header, row 5 is the bottom ad.
            position == 5 && (topAdVm != null || !isHeaderLayout()) && bottomAdVm != null -> {
                bottomAdVm!!.position = position
                1
            }

            // With at most 4 containers and no header, row 5 may not exist, so the bottom ad takes
            // the last row. For example, 3 containers give 4 rows and the ad is row 3.
            !isVideosOnly && !isHeaderLayout() && bottomAdVm != null && containerList.size <= 4 && isLastPosition(
                position
            ) -> {
                bottomAdVm!!.position = position
                1
            }

            !isVideosOnly && isHeaderLayout() && bottomAdVm != null && containerList.size <= 2 && isLastPosition(
                position
            ) -> {
                bottomAdVm!!.position = position
                1
            }

            parentContainer.videos.isNotEmpty() && parentContainer.subContainers.isEmpty() -> {
                isVideosOnly = true
                2
            }

            getContainerAt(position).pageTypeBO == PageTypeBO.PAGECONTAINER -> {
                5
            }

            else -> {
                3
            }
        }
    }

    /**
     * Reads the view holder's class rather than the view type, so the created holder decides how
     * each row is bound.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        when (viewHolder) {
            is AdButlerViewHolder -> {
                val adButlerItem = when {
                    // Matches the row recorded by getItemViewType; an ad row whose recorded
                    // position no longer matches is logged and left unbound.
                    topAdVm?.position == position -> topAdVm
                    bottomAdVm?.position == position -> bottomAdVm
                    else -> {
                        ErrorLogger.log("Ad not found at Home")
                        null
                    }
                }
                if (adButlerItem != null) {
                    viewHolder.bind(adButlerItem) { url, isDeepLink ->
                        onAdItemClicked(url, isDeepLink)
                    }
                }
            }

            is AdViewHolder -> {
                // Rows past position 1 use the MEDIUM_RECTANGLE size and audio settings. Positions 0
                // and 1 use BANNER and video settings.
                val adSize = AdSize.MEDIUM_RECTANGLE.takeIf { position > 1 } ?: AdSize.BANNER

                // With a header, the GAM ad at row 1 uses the banner and video settings, while the
                // ad at row 5 or the last row uses the larger audio setup.
                val settings = when {
                    position > 1 -> ConfigStore.audioSettings
                    else -> ConfigStore.videoSettings
                }

                viewHolder.loadAd(adSize, settings)
            }

            is ContainerViewHolder -> bindContainerViewHolder(position, viewHolder)
            is HeaderImageViewHolder -> bindHeaderImageViewHolder(viewHolder)
            is PageContainerViewHolder -> {
                val container = getContainerAt(position)
                viewHolder.bind(container)
            }

            else -> bindVerticalVideosViewHolder(viewHolder, position)
        }
    }

    /**
     * View type 3, and any other unmatched type, falls through to the channel row layout.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            2 -> {
                val view = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.mobile_vertical_videos_recycler, viewGroup, false)
                VerticalVideosViewHolder(
                    view
                )
            }

            4 -> {
                val view = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.mb_header_image, viewGroup, false)
                HeaderImageViewHolder(view)
            }


            5 -> PageContainerViewHolder(BindingInflater.inflateBinding(viewGroup, R.layout.mb_carousel_page_container), { carousel ->
                onCarouselContainerClicked(carousel)
            }) { containerClicked ->
                onCarouselContainerSelected(containerClicked)
            }

            // The ad view type maps to two different holders, so the GAM flag must not change
            // while rows are on screen.
            1 -> if (ConfigStore.isGamAdsGetter) AdViewHolder(BindingInflater.inflateBinding(viewGroup,R.layout.item_gam_layout)) else AdButlerViewHolder.factory.create(viewGroup)
            else -> {
                val view = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.mobile_item_front_channel, viewGroup, false)
                ContainerViewHolder(view)
            }
        }
    }


    private fun bindContainerViewHolder(
        position: Int, viewHolder: RecyclerView.ViewHolder,
    ) {
        val containerViewHolder = viewHolder as ContainerViewHolder
        val currentContainer = getContainerAt(position)
        containerViewHolder.arrow.visibility =
            if (currentContainer.isStandardContainer()) View.VISIBLE else View.GONE
        // Without a header, the first container row gets 120 pixels of top padding. The padding is
        // reset on every other row because recycled views keep their earlier padding.
        if (!isHeaderLayout() && position == 0) {
            containerViewHolder.itemFrontRoot.setPadding(0, 120, 0, 0)
        } else {
            containerViewHolder.itemFrontRoot.setPadding(0, 0, 0, 0)
        }

        bindContainer(containerViewHolder, currentContainer)

    }

    private fun bindHeaderImageViewHolder(viewHolder: RecyclerView.ViewHolder) {
        val imageViewHolder = viewHolder as HeaderImageViewHolder
        ContextImageLoader(imageViewHolder.headerImage, parentContainer.getTitleString()).load()
        imageViewHolder.headerText.text = parentContainer.name
    }

    private fun bindVerticalVideosViewHolder(
        viewHolder: RecyclerView.ViewHolder, position: Int
    ) {
        // When there is more than one sub-container, the adapter position is used directly as the
        // index. Otherwise the parent's own videos are shown.
        val currentVerticalVideos =
            if (parentContainer.subContainers.size > 1) parentContainer.subContainers[position] else null
        val verticalVideosViewHolder = viewHolder as VerticalVideosViewHolder
        verticalVideosViewHolder.currentLives.setPadding(0, 100, 0, 0)

        if (currentVerticalVideos != null) {
            bindVerticalVideos(verticalVideosViewHolder, currentVerticalVideos.videos)
        } else {
            bindVerticalVideos(verticalVideosViewHolder, parentContainer.videos)
        }
    }

    /**
     * Every ad change redraws the whole list, because adding an ad shifts both the item count and
     * the container positions.
     */
    private fun refreshIfRegistered() {
        if (hasContainer) {
            notifyDataSetChanged()
        }
    }

    /**
     * The top ad counts only when there is a header. For example, a header with both ads gives 2,
     * while no header with both ads gives 1.
     */
    private fun getAdItemCount(): Int {
        val top = 1.takeIf { isHeaderLayout() && topAdVm != null } ?: 0
        val bottom = 1.takeIf { bottomAdVm != null } ?: 0
        return top + bottom
    }

    // Maps an adapter position to a container, skipping header and ad rows before it
    private fun getContainerAt(position: Int): ContainerBO {
        // Subtracts the header and ad rows that come before the position. Any index past the end
        // is clamped to the last container.
        return if (ConfigStore.isGamAdsGetter) {
            when {
                !isHeaderLayout() -> {
                    var positionOffset = 0
                    // Without a header, GAM puts only one ad before the containers past row 5. For
                    // example, row 6 maps to container 5.
                    positionOffset += 1.takeIf { position > 5 } ?: 0
                    val containerPosition = position - positionOffset
                    if (containerPosition >= containerList.size) {
                        containerList[containerList.size - 1]
                    } else {
                        containerList[containerPosition]
                    }
                }

                else -> {
                    // The header always takes one row. With a header, both ads and 6 containers,
                    // row 6 has offset 3 and maps to container 3, and row 2 has offset 2 and maps
                    // to container 0.
                    var positionOffset = 1
                    positionOffset += 1.takeIf { !isVideosOnly } ?: 0
                    positionOffset += 1.takeIf { position > 5 && !isVideosOnly } ?: 0
                    val containerPosition = position - positionOffset
                    if (containerPosition >= containerList.size) {
                        containerList[containerList.size - 1]
                    } else {
                        containerList[containerPosition]
                    }
                }
            }

        } else when {
            !isHeaderLayout() -> {
                var positionOffset = 0
                // The bottom ad is skipped only once getItemViewType has recorded its row and that
                // row comes before this position.
                positionOffset += 1.takeIf { !isVideosOnly && bottomAdVm != null && bottomAdVm!!.position != null && bottomAdVm!!.position!! < position } ?: 0
                val containerPosition = position - positionOffset
                if (containerPosition >= containerList.size) {
                    containerList[containerList.size - 1]
                } else {
                    containerList[containerPosition]
                }
            }

            else -> {
                var positionOffset = 1
                positionOffset += 1.takeIf { !isVideosOnly && topAdVm != null } ?: 0
                // For example, with a header, no top ad and the bottom ad at row 4, row 5 has
                // offset 2 and maps to container 3.
                positionOffset += 1.takeIf { !isVideosOnly && bottomAdVm != null && bottomAdVm!!.position != null && bottomAdVm!!.position!! < position } ?: 0
                val containerPosition = position - positionOffset
                if (containerPosition >= containerList.size) {
                    containerList[containerList.size - 1]
                } else {
                    containerList[containerPosition]
                }
            }
        }
    }

    /**
     * Whether the parent has a displayable name is the single switch between the header and
     * headerless layouts throughout this adapter.
     */
    private fun isHeaderLayout(): Boolean {
        return parentContainer.hasDisplayableName()
    }

    /**
     * Depends on getItemCount, so it changes with the current ads and parent container.
     */
    fun isLastPosition(position: Int): Boolean {
        return position == itemCount - 1
    }


    private fun bindContainer(
        containerViewHolder: ContainerViewHolder,
        currentContainer: ContainerBO,
    ) {
        containerViewHolder.channelName.text = currentContainer.name
        // A new nested adapter is built on every bind, with callbacks that capture this row's
        // container so that clicks report its name.
        val adapter = ContainerAdapter(currentContainer, onVideoClicked = { video, videoPosition ->
            onContainerVideoClicked(currentContainer, video, videoPosition)
        }, onContainerClicked = {
            onContainerItemClicked(it)
        }, onMoreOptionsClicked = {
            onContainerMoreOptions(it)
        }, onAlertButtonClicked = { video, isAlertActive ->
            onContainerAlert(video, isAlertActive)
        })
        adapter.refreshItems()

        containerViewHolder.contentList.adapter = adapter
        containerViewHolder.contentList.setHasFixedSize(true)
        // Nested scrolling is turned off so that vertical scrolls on the inner list scroll this
        // outer feed.
        containerViewHolder.contentList.isNestedScrollingEnabled = false

        containerViewHolder.itemFrontRoot.setOnClickListener {
            onContainerHeaderClicked(currentContainer, it)
        }
    }

    private fun bindVerticalVideos(
        verticalVideosViewHolder: VerticalVideosViewHolder, videos: List<VideoBO>
    ) {
        // The list is cast to MutableList before it is passed to the adapter.
        verticalVideosViewHolder.currentLives.adapter = VerticalVideosAdapter(videos as MutableList<VideoBO>, onMoreOptionsClicked = {
            onVerticalMoreOptions(it)
        }, onAlertButtonClicked = { video, isAlertActive ->
            onVerticalAlert(video, isAlertActive)
        }, onVideoClicked = {
            onVerticalVideoClicked(it)
        })
    }

    private fun onVerticalVideoClicked(video: VideoBO) {
        // The hierarchy uses the parent name with its spaces removed, so "Top Picks" becomes
        // "TopPicks".
        val hierarchy = ScreenHierarchyMapper(CommonScreenNames.CANALES_NOMBRE_CANAL).buildHierarchy(
            parentContainer.name.replace(" ","")
        )
        // Vertical videos pass row -1 and an empty container name, since they do not belong to a
        // sub-container row.
        onVideoClicked(video, -1, "", hierarchy)
    }

    private fun onVerticalMoreOptions(video: VideoBO) {
        onMoreOptionsClicked(video)
    }

    private fun onVerticalAlert(video: VideoBO, isAlertActive: Boolean) {
        onAlertButtonClicked(video, isAlertActive)
    }

    private fun onContainerVideoClicked(
        currentContainer: ContainerBO,
        video: VideoBO,
        videoPosition: Int
    ) {
        val hierarchy = ScreenHierarchyMapper(CommonScreenNames.CANALES_NOMBRE_CANAL).buildHierarchy(
            parentContainer.name.replace(" ","")
        )
        onVideoClicked(video, videoPosition, currentContainer.name, hierarchy)
    }

    private fun onContainerItemClicked(container: ContainerBO) {
        onContainerClicked(container)
    }

    private fun onContainerMoreOptions(video: VideoBO) {
        onMoreOptionsClicked(video)
    }

    private fun onContainerAlert(video: VideoBO, isAlertActive: Boolean) {
        onAlertButtonClicked(video, isAlertActive)
    }

    private fun onContainerHeaderClicked(
        currentContainer: ContainerBO,
        view: View
    ) {
        // Only standard containers respond, the same rule that shows the arrow in
        // bindContainerViewHolder.
        selectedContainer?.takeIf { currentContainer.isStandardContainer() }?.invoke(currentContainer)
    }

    private fun onAdItemClicked(url: String, isDeepLink: Boolean) {
        onAdClicked(url, isDeepLink)
    }

    private fun onCarouselContainerClicked(container: ContainerBO) {
        onContainerClicked(container)
    }

    /**
     * Both carousel callbacks end in the same container-click callback.
     */
    private fun onCarouselContainerSelected(containerClicked: ContainerBO) {
        onContainerClicked(containerClicked)
    }

    companion object
}
