/*
 * Feeds a home-screen RecyclerView with one row per ContainerBO from a parent container, with ad
 * rows placed at fixed positions between them. setParentContainer must run first: it fills
 * containerList, which getItemCount, getItemViewType and the bind methods all read, and it lets
 * the later ad setters call notifyDataSetChanged. getItemCount adds the ad rows to the container
 * count. getItemViewType decides for each position whether the row is the highlighted carousel, an
 * ad, a page container or a plain container, and getContainerAt maps the remaining positions back
 * to list indices. A session flag switches between GAM ad slots, which are always laid out, and
 * AdButler ads, which appear only once their view models have been set.
 */
package es.zenvivex.laligatv.mobile.features.main

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import extensions.inflateBinding
import com.zenvivex.laligatv.telemetry.AnalyticsHierarchy
import com.zenvivex.laligatv.telemetry.AnalyticsHierarchyBuilder
import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames
import es.zenvivex.laligatv.R
import es.zenvivex.laligatv.mobile.features.carousel.MbCarousel
import viewholders.CarouselViewHolder
import viewholders.ContainerViewHolder
import viewholders.GamAdViewHolder
import es.zenvivex.laligatv.mobile.features.main.viewholder.MbCarouselPageContainerVH
import es.zenvivex.laligatvott.domain.enums.PageTypeBO
import es.zenvivex.laligatvott.domain.model.ContainerBO
import es.zenvivex.laligatvott.domain.model.VideoBO
import utils.ContainerUtils
import adbutler.AdButlerVm
import viewholders.AdViewHolder
import app.binding.PageContainerBinding
import app.binding.FrameDataBinding
import config.AppSession
import logging.ErrorLogger as AppLogger
import functions.ComposableFunction4
import adapters.ContainerChildrenAdapter
import adapters.HomeAdapterBase

/**
 * paddingTop is applied above the first AdButler ad row and height above the carousel; the click
 * lambdas are passed on from the row holders and child adapters.
 */
class MbHomeAdapter(
    private val paddingTop: Int,
    private val height: Int,
    private val onAdClicked: (String, Boolean) -> Unit,
    private val onVideoClicked: ComposableFunction4<VideoBO, Int, String, AnalyticsHierarchy, Unit>,
    private val onContainerClicked: (ContainerBO) -> Unit,
    private val onMoreOptionsClicked: (VideoBO) -> Unit,
    private val onAlertButtonClicked: (VideoBO, Boolean) -> Unit,
) : HomeAdapterBase() {

    private var parentContainer: ContainerBO? = null
    /**
     * Because this is lateinit, reading it before setParentContainer throws
     * UninitializedPropertyAccessException, so itemCount and every lookup depend on that call.
     */
    private lateinit var containerList: List<ContainerBO>

    /**
     * Maps an adapter position to a container index by subtracting the ad rows above it. With GAM,
     * ads sit at positions 1 and 5, so position 6 maps to index 6 - 2 = 4. Otherwise it derives the
     * ad positions from which ads are present, as getItemViewType does.
     */
    fun getContainerAt(position: Int): ContainerBO {
        var reductionVal = 0

        if (AppSession.isGamEnabled()) {
            if (position > 0) reductionVal += 1 // 1st gam layout
            if (position > 5) reductionVal += 1 // 2nd gam layout
        } else {
            // Example with all three view models and 7 containers: the ads sit at 1 and 6, so
            // position 7 subtracts 2 and gives index 5, while position 6 itself is an ad row.
            if (firstAdVm != null && getContainerCount() > 1 && position > 1) reductionVal += 1 // 1st ad
            if (secondAdVm != null && getContainerCount() > 5 && position > (if (firstAdVm != null) 6 else 5)) reductionVal += 1 // 2nd ad
        }

        // An index past the end is clamped to the last container; with an empty list this gives -1
        // and the lookup throws, so callers must only ask for container rows.
        val containerPosition =
            if (position - reductionVal < containerList.size) position - reductionVal else containerList.size - 1

        return containerList[containerPosition]
    }

    fun getContainerCount(): Int {
        return containerList.size
    }

    fun getAllVideos(): List<VideoBO> {
        // first() throws on an empty list; bindCarousel only runs for a carousel row, and
        // isHighlightedFirst already guarantees that row has a non-empty list.
        return containerList.first().videos
    }

    fun isHighlightedFirst(): Boolean {
        // The isNotEmpty check keeps first() from throwing when no containers are set.
        return (containerList.isNotEmpty()
                && containerList.first().pageType == PageTypeBO.HIGHLIGHTED
                && containerList.first().videos.isNotEmpty())
    }

    fun isLastPosition(position: Int): Boolean {
        // itemCount includes the ad rows, so this is the trailing ad slot whenever one is counted.
        return position == itemCount - 1
    }

    private fun notifyIfBound() {
        // Ad setters may run before containers are set; notifying then would make the RecyclerView
        // read the uninitialised containerList through getItemCount.
        if (containersBound) {
            notifyDataSetChanged()
        }
    }

    /**
     * Becomes true in setParentContainer and is never reset; it gates notifyIfBound.
     */
    private var containersBound = false


    override fun setParentContainer(
        parentContainer: ContainerBO,
        selectedContainer: (ContainerBO) -> Unit
    ) {
        this.parentContainer = parentContainer
        containerList = parentContainer.containers
        this.selectedContainer = selectedContainer
        // This does not call notifyDataSetChanged itself; only the ad setters refresh the list.
        containersBound = true
    }

    override fun setFirstAdVm(adButlerVm: AdButlerVm) {
        // A new view model changes getAdItemCount and the ad positions, so the whole list is
        // refreshed.
        firstAdVm = adButlerVm
        notifyIfBound()
    }

    override fun setSecondAdVm(adButlerVm: AdButlerVm) {
        secondAdVm = adButlerVm
        notifyIfBound()
    }

    override fun setThirdAdVm(adButlerVm: AdButlerVm) {
        thirdAdVm = adButlerVm
        notifyIfBound()
    }


    override fun getItemCount(): Int {
        // Example with GAM and 6 containers: 6 + 3 ad rows = 9 items.
        return getContainerCount() + getAdItemCount()
    }

    private fun getAdItemCount(): Int {
        // GAM always reserves the trailing bottom slot, plus one ad once there are 2 containers
        // and another once there are 6. AdButler counts each ad only when its view model is set,
        // and the first two also need their container thresholds, the same ones getItemViewType
        // checks with > 1 and > 5.
        return if (AppSession.isGamEnabled()) {
            (if (getContainerCount() >= 2) 1 else 0) + (if (getContainerCount() >= 6) 1 else 0) + 1
        } else {
            (if (getContainerCount() >= 6 && secondAdVm != null) 1 else 0) + // 2nd Ad
                    (if (getContainerCount() >= 2 && firstAdVm != null) 1 else 0) + // 1st Ad
                    (if (thirdAdVm != null) 1 else 0 ) // 3rd Ad
        }
    }

    /**
     * This has a side effect in the non-GAM branch: it stores each ad's position on its
     * AdButlerVm. onBindViewHolder reads those stored positions, so it relies on
     * this running for a position first.
     */
    override fun getItemViewType(position: Int): Int {
        // GAM rows are fixed. With 6 containers and itemCount 9, positions 1, 5 and 8 are ads, and
        // the rest map through getContainerAt; for example, 7 maps to index 5.
        if (AppSession.isGamEnabled()) {
            // GAM
            if (isHighlightedFirst() && position == 0) { // first is CAROUSEL
                return TYPE_CAROUSEL
            } else if ((getContainerCount() > 1 && position == 1) || (getContainerCount() > 5 && position == 5) || isLastPosition(position)) { // 1st and 2nd Ads for GAM
                // With one container itemCount is 2, so position 1 qualifies only as the last row,
                // and bindGamViewHolder gives it the bottom unit.
                return TYPE_ADVERTISEMENT
            } else if (getContainerAt(position).pageType == PageTypeBO.PAGECONTAINER) {
                // This is reached only for non-ad rows, so getContainerAt is never asked for an ad
                // position here.
                return TYPE_PAGECONTAINER
            } else {
                return TYPE_CONTAINER
            }
        } else {
            // ADVERTISEMENT
            if (isHighlightedFirst() && position == 0) { // first is CAROUSEL
                return TYPE_CAROUSEL
            } else if ((getContainerCount() > 1 && position == 1 && firstAdVm != null)) {
                firstAdVm?.position = position
                return TYPE_ADVERTISEMENT
            } else if (((getContainerCount() > 5 && position == 5 && firstAdVm == null && secondAdVm != null) || // we don't have 1st Ad
                    (getContainerCount() > 5 && position == 6 && firstAdVm != null && secondAdVm != null)) // we've 1st Ad already
            ) {
                // The second ad moves from 5 to 6 when the first ad takes position 1, matching the
                // offset getContainerAt subtracts.
                secondAdVm!!.position = position
                return TYPE_ADVERTISEMENT
            } else if (isLastPosition(position) && thirdAdVm != null) { // last is Ad
                // The third ad is not tied to a container count, so with one container it takes
                // position 1 as the last row.
                thirdAdVm?.position = position
                return TYPE_ADVERTISEMENT
            } else if (getContainerAt(position).pageType == PageTypeBO.PAGECONTAINER) {
                return TYPE_PAGECONTAINER
            } else {
                return TYPE_CONTAINER
            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        // viewType values come from getItemViewType; TYPE_CONTAINER falls through to the else
        // branch.
        when (viewType) {
            TYPE_CAROUSEL -> {
                val view = LayoutInflater.from(viewGroup.context).inflate(
                    R.layout.mobile_carousel_viewpager,
                    viewGroup,
                    false
                )
                holder = CarouselViewHolder(view)
            }

            TYPE_ADVERTISEMENT -> {
                // This reads the same session flag as getItemViewType, so an ad row gets the
                // holder kind that matches how the positions were laid out.
                holder = if (AppSession.isGamEnabled()) {
                    val binding: FrameDataBinding = viewGroup.inflateBinding(R.layout.item_gam_layout)
                    GamAdViewHolder(binding)
                } else {
                    AdViewHolder.create(viewGroup)
                }
            }

            TYPE_PAGECONTAINER -> {
                // Both item and show clicks go straight to onContainerClicked, without the
                // isNavigable filter that header clicks get.
                holder = MbCarouselPageContainerVH(
                    viewGroup.inflateBinding<PageContainerBinding>(R.layout.mb_carousel_page_container),
                    onItemClicked = {
                        onContainerClicked(it)
                    },
                    onShowClicked = {
                        onContainerClicked(it)
                    }
                )
            }

            else -> {
                val view = LayoutInflater.from(viewGroup.context).inflate(
                    R.layout.mobile_item_front_channel,
                    viewGroup, false
                )
                holder = ContainerViewHolder(view)
            }
        }
        return holder
    }


    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {

        // Dispatch is on the holder's class, not the view type, so each branch relies on
        // onCreateViewHolder having built the matching holder.
        if (viewHolder is CarouselViewHolder) {
            bindCarousel(viewHolder)
        } else if (viewHolder is GamAdViewHolder) {
            bindGamViewHolder(viewHolder, position)
        } else if (viewHolder is AdViewHolder) {
            // Padding is reset first because holders are recycled; only the first ad gets
            // paddingTop again below.
            viewHolder.itemView.setPadding(0, 0, 0, 0)
            // This picks the view model whose stored position, written by getItemViewType, equals
            // this position; the first match in the order first, second, third wins.
            val fittedAdVm: AdButlerVm? =  when {
                // first ad
                firstAdVm != null && firstAdVm!!.position != null &&
                        firstAdVm!!.position == position -> {
                    viewHolder.itemView.setPadding(0, paddingTop, 0, 0)
                    firstAdVm
                }

                // second ad
                secondAdVm != null && secondAdVm!!.position != null &&
                        secondAdVm!!.position == position -> {
                    secondAdVm
                }

                // third ad
                thirdAdVm != null && thirdAdVm!!.position != null &&
                        thirdAdVm!!.position == position -> {
                    thirdAdVm
                }


                // no ad at this position
                else -> {
                    // When no stored position matches, bind is skipped and the row is only logged.
                    AppLogger.log("Ad not found at Home")
                    null
                }
            }

            if (fittedAdVm != null) {
                viewHolder.bind(fittedAdVm) { advertisingUrl, isOpenWebView ->
                    onAdClicked(advertisingUrl, isOpenWebView)
                }

            }
        } else if (viewHolder is MbCarouselPageContainerVH) {
            // Page container rows get their container through the same ad-offset mapping as plain
            // rows.
            viewHolder.bind(getContainerAt(position))

        } else if (viewHolder is ContainerViewHolder) {

            bindContainerViewHolder(position, viewHolder)
        }
    }

    private fun bindContainerViewHolder(position: Int, holder: RecyclerView.ViewHolder) {
        val containerHolder = holder as ContainerViewHolder
        val container: ContainerBO = getContainerAt(position)
        // "See all" is shown only for navigable containers, the same test handleContainerClick
        // applies to header taps.
        containerHolder.seeAllView.visibility = if (ContainerUtils.isNavigable(container))
            View.VISIBLE else View.GONE

        // When no carousel leads the list, the first container row gets a fixed 120 px top
        // padding; every other row is set back to 0 because holders are reused.
        if (!isHighlightedFirst() && position == 0) { // first item
            containerHolder.headerView.setPadding(0, 120, 0, 0)
        } else {
            containerHolder.headerView.setPadding(0, 0, 0, 0)
        }
        bindContainerItems(containerHolder, container)
    }

    private fun bindCarousel(holder: RecyclerView.ViewHolder) {
        val carouselHolder = holder as CarouselViewHolder
        // A new MbCarousel is built on every bind over the first container's videos; item clicks
        // report index -1 and no container title.
        val carouselLists = MbCarousel(
            viewPager = carouselHolder.viewPager,
            list = getAllVideos(),
            onItemClick = {
                onVideoClicked.invoke(it, -1, "", AnalyticsHierarchyBuilder(CommonScreenNames.INICIO).defaultHierarchy())
            },

            onAlertClicked = { video, isActive ->
                onAlertButtonClicked(video, isActive)
            }
        )

        carouselLists.setProgressView(carouselHolder.progressView)
        carouselLists.setNavigationButtons(carouselHolder.previousButton, carouselHolder.nextButton)
        // This runs last, after the progress view and navigation buttons are attached to the
        // carousel.
        carouselLists.setUpDataIfNotEmpty()
        // The top padding is the constructor's height value.
        carouselHolder.itemView.setPadding(0, height, 0, 0)
    }

    /**
     * Binds the GAM ad view holder with corresponding GAM unit according to position.
     */
    private fun bindGamViewHolder(holder: GamAdViewHolder, position: Int) {
        // Positions 0 and 1 use the top unit unless they are the final row, which uses the bottom unit. Any
        // other ad row, in practice position 5, uses the middle unit.
        val gamObject = when {
            // first & second GAMs
            position != itemCount - 1 && (position == 0 || position == 1) -> {
                AppSession.topGamUnit()
            }

            position == itemCount - 1 -> {
                // this is last Gam of MB Home
                AppSession.bottomGamUnit()
            }

            else -> {
                // after 5 items from first gam
                AppSession.middleGamUnit()
            }
        }

        holder.bind(gamObject = gamObject)
    }

    private fun bindContainerItems(holder: ContainerViewHolder, container: ContainerBO) {

        holder.titleView.text = container.title
        holder.descriptionView.visibility = View.GONE
        // A fresh child adapter is created on every bind, and setUp runs before it is attached to
        // the row's RecyclerView.
        val childrenAdapter = ContainerChildrenAdapter(
            container,
            onItemClicked = { videoBO, adapterPosition ->
                onVideoClicked.invoke(videoBO, adapterPosition, container.title,
                    AnalyticsHierarchyBuilder(CommonScreenNames.INICIO).defaultHierarchy())
            },
            onShowClicked = {
                onContainerClicked(it)
            },
            onMoreOptionsClicked = {
                onMoreOptionsClicked(it)
            },
            onAlertButtonClicked = { videoBO, isActive ->
                onAlertButtonClicked(videoBO, isActive)
            }
        ).apply {
            setUp()
        }
        holder.recyclerView.adapter = childrenAdapter
        // setHasFixedSize(true) tells the inner RecyclerView its size does not depend on adapter
        // contents, and turning nested scrolling off stops it from taking part in nested scrolling
        // with its parent.
        holder.recyclerView.setHasFixedSize(true)
        holder.recyclerView.isNestedScrollingEnabled = false

        // Header taps go through handleContainerClick rather than straight to onContainerClicked.
        holder.headerView.setOnClickListener {
            handleContainerClick(container, it)
        }
    }

    /**
     * Ad view models are stored by the setters; getItemViewType writes each one's position and
     * onBindViewHolder reads it back.
     */
    private var firstAdVm: AdButlerVm? = null

    private var secondAdVm: AdButlerVm? = null
    private var thirdAdVm: AdButlerVm? = null
    /**
     * This is set by setParentContainer, and header clicks call it only for navigable containers.
     */
    private var selectedContainer: ((ContainerBO) -> Unit)? = null

    companion object {
        /**
         * These view type ids are returned by getItemViewType and switched on in
         * onCreateViewHolder.
         */
        private const val TYPE_CAROUSEL = 0
        private const val TYPE_ADVERTISEMENT = 1
        private const val TYPE_CONTAINER = 2
        private const val TYPE_PAGECONTAINER = 3
    }

    private fun handleContainerClick(
        container: ContainerBO,
        view: View
    ) {

        // Nothing happens when no callback has been supplied or the container is not navigable.
        selectedContainer?.also {
            if (ContainerUtils.isNavigable(container)) {
                it(container)
            }
        }

    }
}
