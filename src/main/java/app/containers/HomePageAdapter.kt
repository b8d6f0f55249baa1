/*
 * Builds the home screen list: one row per subcontainer of the parent container, optionally led by
 * a highlight carousel, with ad rows spliced in near the top, further down and at the end. Two ad
 * modes are chosen by ConfigStore.isGamAds, read on every call: fixed GAM slots loaded from
 * ConfigStore banner settings, or ad items pushed in through the three setters and shown only when
 * present. getItemCount, getItemViewType and the containerAt helpers must agree on where ads sit,
 * because each position is mapped back to a container index by subtracting the ad rows above it.
 * setContainers must run before the list is measured, and later ad setters trigger the refresh.
 */
package app.containers

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import analytics.ScreenHierarchyMapper
import app.ads.AdButlerItem
import app.ads.AdButlerViewHolder
import app.config4.ConfigStore
import app.extensions2.isStandardContainer
import carousel.CarouselController
import com.zenvivex.laligatv.telemetry.AnalyticsHierarchy
import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames
import es.zenvivex.laligatv.R
import viewholders.AdViewHolder
import viewholders.CarouselViewHolder
import viewholders.ChannelViewHolder as ContainerViewHolder
import es.zenvivex.laligatv.mobile.features.main.viewholder.MbCarouselPageContainerVH as PageContainerViewHolder
import es.zenvivex.laligatvott.domain.enums.PageTypeBO
import es.zenvivex.laligatvott.domain.model.ContainerBO
import es.zenvivex.laligatvott.domain.model.VideoBO
import bindings.BindingInflater
import logging.ErrorLogger

/**
 * paddingTop offsets the top ad row and height offsets the carousel; the callbacks receive clicks
 * from nested rows.
 */
class HomePageAdapter(
    private val paddingTop: Int,
    private val height: Int,
    private val onAdClicked: (String, Boolean) -> Unit,
    private val onVideoClicked: (VideoBO, Int, String, AnalyticsHierarchy) -> Unit,
    private val onContainerClicked: (ContainerBO) -> Unit,
    private val onMoreOptionsClicked: (VideoBO) -> Unit,
    private val onAlertButtonClicked: (VideoBO, Boolean) -> Unit,
) : ContainerListAdapter() {

    /**
     * Set only by setContainers; reading containerCount or any row before that throws, so
     * setContainers must come before the adapter is queried.
     */
    private lateinit var containerList: List<ContainerBO>
    private var parentContainer: ContainerBO? = null

    /**
     * Invoked from a row tap, only for standard containers; null until setContainers runs.
     */
    private var selectedContainer: ((ContainerBO) -> Unit)? = null
    /**
     * Gates notifyIfReady so ads arriving before the containers do not trigger a refresh.
     */
    private var hasContainers = false

    /**
     * Non-GAM ad items; each also carries the list position recorded for it in getItemViewType.
     */
    private var topAd: AdButlerItem? = null
    private var midAd: AdButlerItem? = null
    private var bottomAd: AdButlerItem? = null

    val containerCount: Int get() = containerList.size
    /**
     * Throws on an empty list, but the carousel row that reads it exists only when
     * isHighlightedFirst has checked the list is non-empty.
     */
    val firstContainerVideos get() = containerList.first().videos

    /**
     * True only when the first subcontainer is HIGHLIGHTED and has videos; then position 0 becomes
     * the carousel instead of a plain row.
     */
    val isHighlightedFirst: Boolean
        get() = if (containerList.isNotEmpty() && containerList.first().pageTypeBO == PageTypeBO.HIGHLIGHTED)
            containerList.first().videos.isNotEmpty()
        else false

    /**
     * Stores the new data without notifying; a later ad setter performs the refresh.
     */
    override fun setContainers(
        parentContainer: ContainerBO, selectedContainer: (ContainerBO) -> Unit
    ) = run {
        this.parentContainer = parentContainer
        containerList = parentContainer.subContainers
        this.selectedContainer = selectedContainer
        hasContainers = true
    }

    override fun setTopAd(adButlerVm: AdButlerItem) = run {
        topAd = adButlerVm
        notifyIfReady()
    }

    override fun setMiddleAd(adButlerVm: AdButlerItem) = run {
        midAd = adButlerVm
        notifyIfReady()
    }

    override fun setBottomAd(adButlerVm: AdButlerItem) = run {
        bottomAd = adButlerVm
        notifyIfReady()
    }

    private fun notifyIfReady() {
        if (hasContainers) notifyDataSetChanged()
    }

    /**
     * GAM counts a top slot always, a middle from 2 containers and a bottom from 6, so 7
     * containers give 3 slots and 10 rows. Otherwise each slot counts only if its ad is set, top
     * also needing 2 containers and middle 6.
     */
    private fun countAdSlots() = if (ConfigStore.isGamAds) {
        val gamAll = 1
        val gamMiddle = if (containerCount >= 2) 1 else 0
        val gamBottom = if (containerCount >= 6) 1 else 0

        gamAll + gamMiddle + gamBottom
    } else {
        val withTop = if (containerCount >= 2 && topAd != null) 1 else 0
        val withMiddle = if (containerCount >= 6 && midAd != null) 1 else 0
        val withBottom = if (bottomAd != null) 1 else 0

        withTop + withMiddle + withBottom
    }

    // Skips the ad rows placed before this position; clamps to the last container
    private fun containerAt(position: Int): ContainerBO {
        // Example with 7 containers and all three ads: ads at 1, 6 and 9; position 7 gives 7-1-1=5
        // and position 5 gives 5-1=4.
        val topAdAfter = if (topAd != null && containerCount > 1 && position > 1) 1 else 0
        // The middle ad sits at 6 when a top ad occupies 1, else at 5, matching getItemViewType.
        val midAdAfter = if (midAd != null && containerCount > 5 && position > (if (topAd != null) 6 else 5)) 1 else 0

        val containerIndex = position - topAdAfter - midAdAfter

        // An index past the end maps to the last container; the list must not be empty.
        return containerList[if (containerIndex < containerList.size) containerIndex else containerList.size - 1]
    }

    /**
     * GAM ad rows are fixed at 1 and 5, so positions 1 to 5 subtract one and later ones two. With
     * 7 containers (ads at 1, 5, 9) positions 0, 2, 3, 4, 6, 7, 8 map to containers 0 to 6.
     */
    private fun containerAtGam(position: Int): ContainerBO {
        val topAdAfter = if (position <= 0) 0 else 1
        val midAdAfter = if (position <= 5) 0 else 1

        val containerIndex = position - topAdAfter - midAdAfter

        return containerList[if (containerIndex < containerList.size) containerIndex else containerList.size - 1]
    }

    /**
     * Also read by isLastPosition, so the bottom slot always lands on the final row.
     */
    override fun getItemCount(): Int = containerCount + countAdSlots()


    /**
     * View types: 0 carousel, 1 ad, 2 channel row, 3 page container; onCreateViewHolder uses the
     * same codes, and conditions are tried in order.
     */
    override fun getItemViewType(position: Int): Int {
        return if (ConfigStore.isGamAds)
            when {
                isHighlightedFirst && position == 0 -> 0
                // A single container gives two rows, the container and one ad caught by
                // isLastPosition; 2 to 5 containers give ads at 1 and the last row only.
                containerCount > 1 && position == 1 -> 1
                containerCount > 5 && position == 5 -> 1
                isLastPosition(position) -> 1
                containerAtGam(position).pageTypeBO == PageTypeBO.PAGECONTAINER -> 3
                else -> 2
            }
        else
            when {
                isHighlightedFirst && position == 0 -> 0
                // Side effect: stores where the ad was placed so onBindViewHolder can find it.
                containerCount > 1 && position == 1 && topAd != null -> 1.also {
                    topAd?.position = position
                }

                // The middle ad goes at 6 when a top ad takes 1, else at 5; this must match the
                // offset in containerAt.
                containerCount > 5 && ((position == 5 && topAd == null && midAd != null) || (position == 6 && topAd != null && midAd != null)) -> 1.also {
                    midAd?.position = position
                }

                isLastPosition(position) && bottomAd != null ->
                    1.also {
                        bottomAd?.position = position
                    }

                // Reached only for non-ad rows; type 3 selects the page-container layout.
                containerAt(position).pageTypeBO == PageTypeBO.PAGECONTAINER -> 3
                else -> 2
            }
    }

    private fun isLastPosition(position: Int) = position == itemCount - 1

    /**
     * A new CarouselController is built on every bind from the first container's videos; clicks
     * report index -1 and an empty container name.
     */
    fun bindCarouselHolder(holder: RecyclerView.ViewHolder) {
        with(holder as CarouselViewHolder) {
            CarouselController(
                viewPager = viewPager,
                videos = firstContainerVideos,
                onVideoClicked = { onVideoClicked.invoke(it, -1, "", ScreenHierarchyMapper(CommonScreenNames.INICIO).buildHierarchy()) },
                onAlertButtonClicked = onAlertButtonClicked
            ).apply {
                attachProgressView(stories)
                setNavigationButtons(previousButton, nextButton)
                initializeIfNotEmpty()
            }
            // Top padding equals the constructor height.
            itemView.setPadding(0, height, 0, 0)
        }
    }

    /**
     * Picks the banner config by row: positions 0 and 1 use playerSettings, the last row
     * adSettings, any other audioSettings; with 10 rows, 1, 5 and 9 get player, audio and ad
     * settings.
     */
    fun bindGamHolder(
        holder: AdViewHolder,
        position: Int,
    ) = when (position) {
        // The last row is checked first, so with two or fewer rows it still gets adSettings.
        itemCount - 1 -> ConfigStore.adSettings
        0, 1 -> ConfigStore.playerSettings
        else -> ConfigStore.audioSettings
    }.run { holder.loadAd(banner = this) }

    private fun bindContainerHolder(position: Int, holder: RecyclerView.ViewHolder) {
        with(holder as ContainerViewHolder) {

            val container = if (ConfigStore.isGamAds) containerAtGam(position) else containerAt(
                position
            )

            // The arrow shows only for standard containers, the same ones whose tap calls
            // selectedContainer.
            arrow.visibility = if (container.isStandardContainer()) View.VISIBLE else View.GONE

            // Without a carousel the first row gets 120 px of top padding; other rows reset to 0
            // because holders are recycled between positions.
            if (!isHighlightedFirst && position == 0)
                itemFrontRoot.setPadding(0, 120, 0, 0)
            else
                itemFrontRoot.setPadding(0, 0, 0, 0)

            bindContainer(this, container)
        }
    }

    private fun bindContainer(containerViewHolder: ContainerViewHolder, container: ContainerBO) {
        with(containerViewHolder) {
            channelName.text = container.name
            exclusiveIcon.visibility = View.GONE

            // A fresh ContainerAdapter is built and refreshed on each bind; video clicks add the
            // container name and an INICIO hierarchy.
            contentList.adapter = ContainerAdapter(
                container = container,
                onVideoClicked = { video, index ->
                    onVideoClicked.invoke(
                        video,
                        index,
                        container.name,
                        ScreenHierarchyMapper(CommonScreenNames.INICIO).buildHierarchy()
                    )
                },
                onContainerClicked = { onContainerClicked.invoke(it) },
                onMoreOptionsClicked = { onMoreOptionsClicked(it) },
                onAlertButtonClicked = { video, isChecked ->
                    onAlertButtonClicked.invoke(
                        video, isChecked
                    )
                }
            ).also { it.refreshItems() }

            contentList.setHasFixedSize(true)
            contentList.isNestedScrollingEnabled = false
            // Taps select the container only when a callback was set and the container is
            // standard; otherwise nothing happens.
            itemFrontRoot.setOnClickListener {
                if (selectedContainer != null)
                    if (container.isStandardContainer()) this@HomePageAdapter.selectedContainer!!.invoke(
                        container
                    )
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is CarouselViewHolder -> bindCarouselHolder(holder)
            is AdViewHolder -> bindGamHolder(holder, position)
            is AdButlerViewHolder -> {
                // Reset first because a recycled holder may still carry the top ad's padding.
                holder.itemView.setPadding(0, 0, 0, 0)
                // Matches the position stored by getItemViewType, so that call must have run for
                // this position; no match logs an error and binds nothing.
                val item = when {
                    // Only the top ad gets the paddingTop offset.
                    topAd != null && position == topAd?.position -> topAd
                        ?.also { holder.itemView.setPadding(0, paddingTop, 0, 0) }

                    midAd != null && position == midAd?.position -> midAd

                    bottomAd != null && position == bottomAd?.position -> bottomAd

                    else -> null.also {
                        ErrorLogger.log("Ad not found at Home")
                    }
                }
                item?.let {
                    holder.bind(
                        item = it,
                        onAdClicked = { url, isDeepLink ->
                            onAdClicked.invoke(
                                url,
                                isDeepLink
                            )
                        }
                    )
                }
            }

            is PageContainerViewHolder -> holder.bind(
                if (ConfigStore.isGamAds) containerAtGam(position) else containerAt(position)
            )
            is ContainerViewHolder -> bindContainerHolder(position, holder)
        }
    }

    /**
     * Type 1 creates a GAM or AdButler holder from the same isGamAds flag onBindViewHolder
     * dispatches on; any other type, including 2, becomes a channel row.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> CarouselViewHolder(
                LayoutInflater.from(viewGroup.context).inflate(
                    R.layout.mobile_carousel_viewpager, viewGroup, false
                )
            )

            1 -> if (ConfigStore.isGamAds) AdViewHolder(
                BindingInflater.inflateBinding(
                    viewGroup,
                    R.layout.item_gam_layout
                )
            ) else AdButlerViewHolder.factory.create(viewGroup)

            // Both page-container callbacks forward to onContainerClicked.
            3 -> PageContainerViewHolder(
                BindingInflater.inflateBinding(
                    viewGroup,
                    R.layout.mb_carousel_page_container
                ),
                { onContainerClicked.invoke(it) },
                { onContainerClicked.invoke(it) },
            )

            else -> ContainerViewHolder(
                LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.mobile_item_front_channel, viewGroup, false)
            )
        }
    }

    companion object
}
