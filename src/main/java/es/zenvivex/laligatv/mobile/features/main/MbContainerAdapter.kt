/*
 * Feeds a RecyclerView with the rows of one parent container: an optional header image, ad slots,
 * and one row per child container, or a single vertical video list when the parent has videos but
 * no children. setParentContainer must run first, because it fills the lateinit state that the
 * item count, view types and binding all read. Ad layout depends on AppSession.useGamAds(). In GAM
 * mode the ad slots sit at fixed positions. Otherwise the AdButlerVm values from setTopAd and
 * setBottomAd get their positions inside getItemViewType, and those recorded positions then drive
 * ad binding and the offsets that map adapter positions back to child containers. Taps from nested
 * adapters and holders are forwarded to the constructor callbacks.
 */
package es.zenvivex.laligatv.mobile.features.main

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdSize
import com.zenvivex.laligatv.telemetry.AnalyticsHierarchy
import com.zenvivex.laligatv.telemetry.AnalyticsHierarchyBuilder
import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames
import viewholders.ContainerViewHolder
import es.zenvivex.laligatv.mobile.features.main.viewholder.GamAdViewHolder
import es.zenvivex.laligatv.mobile.features.main.viewholder.HeaderImageViewHolder
import es.zenvivex.laligatv.mobile.features.main.viewholder.MbCarouselPageContainerVH
import es.zenvivex.laligatv.mobile.features.main.viewholder.VerticalVideosViewHolder
import es.zenvivex.laligatvott.common.enums.ContainerNames
import es.zenvivex.laligatvott.domain.enums.PageTypeBO
import es.zenvivex.laligatvott.domain.model.ContainerBO
import es.zenvivex.laligatvott.domain.model.VideoBO
import utils.ContainerUtils
import adbutler.AdButlerVm
import viewholders.AdViewHolder
import imageloader.HeaderImageLoader
import session.AppSession
import app.views.inflate
import logging.ErrorLogger as AppLogger
import titles.ContainerTitles
import adapters.ContainerChildrenAdapter
import adapters.HomeAdapterBase
import adapters.VideosAdapter

/**
 * Every user action leaves through these five callbacks: video taps carry a position, a playlist
 * id and an analytics hierarchy, and taps on child containers or carousel items go to
 * onContainerClicked.
 */
class MbContainerAdapter(
    private val onMoreOptionsClicked: (VideoBO) -> Unit,
    private val onAlertButtonClicked: (VideoBO, Boolean) -> Unit,
    private val onAdClicked: (url: String, navigateIN: Boolean) -> Unit,
    private val onVideoClicked: (
        video: VideoBO,
        position: Int,
        playlistId: String?,
        analyticsHierarchy: AnalyticsHierarchy
    ) -> Unit,
    private val onContainerClicked: (container: ContainerBO) -> Unit
) : HomeAdapterBase() {
    companion object


    /**
     * Null means the slot is absent. A non-null ad counts toward the non-GAM item total and gets
     * its position through place() once getItemViewType reaches its slot.
     */
    private var topAd: AdButlerVm? = null
    private var bottomAd: AdButlerVm? = null

    /**
     * Only setParentContainer assigns these fields. Item count, view types and binding read
     * parentContainer and containerList, so calling them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var parentContainer: ContainerBO
    private lateinit var selectedContainer: (container: ContainerBO) -> Unit
    private lateinit var containerList: List<ContainerBO>
    private var bound: Boolean = false

    // Se marca a true cuando el contenedor principal tiene vídeos y no tiene subcategorías → mostrar solo vídeos
    private var showVideosOnly = false

    /**
     * Notifies only after setParentContainer has run, since a refresh before then would make
     * RecyclerView call getItemCount on the uninitialized parent.
     */
    private fun refreshIfBound() {
        if (bound) notifyDataSetChanged()
    }

    override fun setParentContainer(
        parentContainer: ContainerBO,
        selectedContainer: (container: ContainerBO) -> Unit
    ) {
        // Nothing is refreshed here; only the ad setters call refreshIfBound.
        this.parentContainer = parentContainer

        // Preparar la lista base de CONTENEDORES
        containerList = parentContainer.children()

        // Si el contenedor tiene vídeos y no tiene subcategorías → modo solo vídeos
        showVideosOnly = parentContainer.videos().isNotEmpty() &&
                parentContainer.children().isEmpty()

        this.selectedContainer = selectedContainer
        bound = true
    }

    /**
     * An ad that arrives in videos-only mode is dropped, so the list keeps just the video row. An
     * ad set before setParentContainer is kept, because the flag still starts false.
     */
    override fun setTopAd(adButlerVm: AdButlerVm) {
        if (!showVideosOnly) {
            topAd = adButlerVm
            refreshIfBound()
        }
    }

    override fun setBottomAd(adButlerVm: AdButlerVm) {
        if (!showVideosOnly) {
            bottomAd = adButlerVm
            refreshIfBound()
        }
    }

    /**
     * Extra ads are accepted and discarded; no slot exists for them.
     */
    override fun setExtraAd(adButlerVm: AdButlerVm) { /* no-op */ }

    /**
     * The videos-only count also requires a key other than HOME, compared ignoring case, so a HOME
     * parent with videos and no children uses the container formula. Example without GAM: a
     * header, both ads and 6 children give 1 + 2 + 6 = 9. With GAM the same parent gives 6 + 3 =
     * 9, whichever ads were set.
     */
    override fun getItemCount(): Int {
        val ads = adCount()
        val adCount = if (AppSession.useGamAds()){
            if (showsHeader()){
                if (parentContainer.children().isEmpty() && parentContainer.videos().isNotEmpty() && !parentContainer.key().equals(ContainerNames.HOME.toString(), true)) {
                    2
                } else{
                    containerList.count() + 3
                }

            }else{
                if (parentContainer.children().isEmpty() && parentContainer.videos().isNotEmpty() && !parentContainer.key().equals(ContainerNames.HOME.toString(), true)) {
                    1
                } else{
                    containerList.count() + 1
                }
            }
        } else{
            if (showsHeader()){
                if (parentContainer.children().isEmpty() && parentContainer.videos().isNotEmpty() && !parentContainer.key().equals(ContainerNames.HOME.toString(), true)) {
                    2
                } else{
                    1 + ads + containerList.count()
                }
            }else {
                if (parentContainer.children().isEmpty() && parentContainer.videos().isNotEmpty() && !parentContainer.key().equals(ContainerNames.HOME.toString(), true)) {
                    1
                } else{
                    ads + containerList.count()
                }
            }
        }
        return adCount
    }

    /**
     * Type 1 builds a GAM holder or an AdButler holder, following the same AppSession flag as
     * getItemViewType. Type 3 and any unknown type fall through to the container row. Both
     * carousel callbacks forward to onContainerClicked.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        return when (viewType) {
            1 -> if (AppSession.useGamAds()) GamAdViewHolder(parent.inflate(es.zenvivex.laligatv.R.layout.item_gam_layout)) else AdViewHolder.create(parent)
            2 -> {
                val view = LayoutInflater.from(context).inflate(es.zenvivex.laligatv.R.layout.mobile_vertical_videos_recycler, parent, false)
                VerticalVideosViewHolder(view)
            }
            4 -> {
                val view = LayoutInflater.from(context).inflate(es.zenvivex.laligatv.R.layout.mb_header_image, parent, false)
                HeaderImageViewHolder(view)
            }
            5 -> {
                MbCarouselPageContainerVH(
                    parent.inflate(es.zenvivex.laligatv.R.layout.mb_carousel_page_container),
                    { container -> onContainerClicked(container) },
                    { item -> onContainerClicked(item) }
                )
            }
            else -> {
                val view = LayoutInflater.from(context).inflate(es.zenvivex.laligatv.R.layout.mobile_item_front_channel, parent, false)
                ContainerViewHolder(view)
            }
        }
    }

    /**
     * Types are 1 ad, 2 vertical video list, 3 child container row, 4 header image and 5
     * page-container carousel. RecyclerView asks for a position's type before binding it, which
     * lets this method both choose and record ad placement.
     */
    override fun getItemViewType(position: Int): Int = if (AppSession.useGamAds()){
        when {
            showsHeader() && position == 0 -> 4
            // In GAM mode the ad slots are fixed: position 1 after the header when more than two
            // items exist, position 5, and the last position when there are few categories.
            showsHeader() && position == 1 && itemCount > 2 -> 1
            showsHeader() && position == 5 -> 1
            !showsHeader() && position == 5 -> 1
            // Sin cabecera y con 4 categorías o menos: la última posición es un anuncio
            !showVideosOnly && !showsHeader() && isLastPosition(position) && containerList.size <= 4 -> 1
            // Con cabecera y 2 categorías o menos: la última posición es un anuncio
            !showVideosOnly && showsHeader() && isLastPosition(position) && containerList.size <= 2 -> 1

            // Reaching this case sets showVideosOnly as a side effect. From then on the ad setters
            // are disabled and the offsets in getContainerAt change.
            parentContainer.videos().isNotEmpty() && parentContainer.children().isEmpty() -> {
                showVideosOnly = true
                2
            }
            getContainerAt(position).pageType() == PageTypeBO.PAGECONTAINER -> 5
            else -> 3
        }
    } else{
        when {
            showsHeader() && position == 0 -> 4
            showsHeader() && position == 1 && topAd != null -> {
                // place(position) records the slot on the ad object. onBindViewHolder and
                // getContainerAt later compare positions against that record.
                topAd!!.place(position)
                1
            }
            // With a header but no top ad, the bottom ad moves up to 4. For example, a header and
            // a bottom ad give 0 header, 1 to 3 containers and 4 ad.
            showsHeader() && position == 4 && topAd == null && bottomAd != null -> {
                bottomAd!!.place(position)
                1
            }
            // Position 5 holds the bottom ad when a top ad comes before it or when there is no
            // header.
            position == 5 && (topAd != null || !showsHeader()) && bottomAd != null -> {
                bottomAd!!.place(position)
                1
            }
            // Sin cabecera y con 4 categorías o menos: la última posición es un anuncio
            !showVideosOnly && !showsHeader() && bottomAd != null && isLastPosition(position) && containerList.size <= 4 -> {
                bottomAd!!.place(position)
                1
            }
            // Con cabecera y 2 categorías o menos: la última posición es un anuncio
            !showVideosOnly && showsHeader() && bottomAd != null && isLastPosition(position) && containerList.size <= 2 -> {
                bottomAd!!.place(position)
                1
            }
            parentContainer.videos().isNotEmpty() && parentContainer.children().isEmpty() -> {
                showVideosOnly = true
                2
            }
            getContainerAt(position).pageType() == PageTypeBO.PAGECONTAINER -> 5
            else -> 3
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is AdViewHolder -> {
                // The ad view is matched to the positions recorded by place(). A position with no
                // recorded ad logs a warning and leaves the holder unbound.
                val adToBind = when {
                    // Si hay topAd y la posición coincide → mostrar topAd
                    topAd?.position != null && position == topAd?.position -> topAd
                    // Si hay bottomAd y la posición coincide → mostrar bottomAd
                    bottomAd?.position != null && position == bottomAd?.position -> bottomAd
                    else -> {
                        // Ningún anuncio en esta posición: avisamos
                        AppLogger.warn("Ad not found at Home")
                        null
                    }
                }
                adToBind?.let {
                    holder.bind(it) { url, navigate ->
                        onAdClicked(url, navigate)
                    }
                }
            }

            is GamAdViewHolder ->{
                // Position 1, the slot right after the header, gets a banner. Later slots such as
                // 5 or the last row get a medium rectangle with the rectangle config.
                val adTier = if (position > 1) AdSize.MEDIUM_RECTANGLE else AdSize.BANNER
                val adConfig = if (position > 1) AppSession.rectangleAdConfig() else AppSession.bannerAdConfig()
                holder.bind(adTier, adConfig)
            }
            is ContainerViewHolder -> bindContainer(position, holder)
            is HeaderImageViewHolder -> bindHeader(holder)
            is MbCarouselPageContainerVH -> { holder.bind(getContainerAt(position)) }
            else -> bindVerticalVideos(holder, position)
        }
    }

    private fun bindContainer(position: Int, viewHolder: RecyclerView.ViewHolder) {
        val containerViewHolder = viewHolder as ContainerViewHolder

        val containerAt: ContainerBO = getContainerAt(position)

        containerViewHolder.visibilityView.visibility =
            if (ContainerUtils.isVisibleContainer(containerAt)) View.VISIBLE else View.GONE

        // The first row gets a 120 px top padding only when no header takes position 0. The else
        // branch resets the padding because holders are recycled across positions.
        if (!showsHeader() && position == 0) {
            containerViewHolder.containerView.setPadding(0, 120, 0, 0)
        } else {
            containerViewHolder.containerView.setPadding(0, 0, 0, 0)
        }

        bindContainerChildren(containerViewHolder, containerAt)
    }

    private fun bindHeader(viewHolder: RecyclerView.ViewHolder) {
        val headerImageViewHolder = viewHolder as HeaderImageViewHolder

        // The header image is resolved from ContainerTitles for the parent, while the text shows
        // the parent's own title.
        HeaderImageLoader(
            headerImageViewHolder.imageView,
            ContainerTitles.titleFor(parentContainer)
        ).load()

        headerImageViewHolder.titleView.text = parentContainer.title()
    }

    private fun bindVerticalVideos(viewHolder: RecyclerView.ViewHolder, position: Int) {
        var child: ContainerBO? = null
        // With more than one child, the child is picked by the raw adapter position, without
        // header or ad offsets. Otherwise, as in videos-only mode where there are no children, the
        // parent's own videos are shown.
        if (parentContainer.children().size > 1) {
            child = parentContainer.children()[position]
        }

        val verticalVideosViewHolder = viewHolder as VerticalVideosViewHolder
        verticalVideosViewHolder.videosRecycler.setPadding(0, 100, 0, 0)

        if (child != null) {
            setVideos(verticalVideosViewHolder, child.videos())
        } else {
            setVideos(verticalVideosViewHolder, parentContainer.videos())
        }
    }

    /**
     * This reads itemCount, so it follows the same branches as getItemCount, including the GAM
     * formula.
     */
    private fun isLastPosition(position: Int): Boolean = position == itemCount - 1

    private fun adCount(): Int = topAdCount() + bottomAdCount()
    private fun topAdCount(): Int = if (showsHeader() && topAd != null) 1 else 0
    private fun bottomAdCount(): Int = if (bottomAd != null) 1 else 0

    /**
     * Subtracts the rows that come before a container: the header, the top ad, and the bottom ad
     * once the position is past it. coerceAtMost clamps the index, so positions beyond the list
     * repeat the last child.
     */
    private fun getContainerAt(position: Int): ContainerBO{
        val realPosition = if (AppSession.useGamAds()){
            when {
                showsHeader() -> {
                    // The GAM offsets assume the fixed slots, a header plus an ad at 1 and an ad
                    // at 5. For example, position 2 maps to index 0 and position 6 to 6 - 3 = 3.
                    val offset = 1 + (if (!showVideosOnly) 1 else 0) + (if (!showVideosOnly && position > 5) 1 else 0)
                    (position - offset).coerceAtMost(containerList.size - 1)
                }
                else -> {
                    // Without a header only the ad at position 5 is skipped, so position 4 maps to
                    // 4 and position 6 to 5.
                    val offset = 0 + (if (position > 5) 1 else 0)
                    (position - offset).coerceAtMost(containerList.size - 1)
                }
            }
        } else{
            when {
                showsHeader() -> {
                    // Without GAM the ad offsets use recorded state. For example, with a header, a
                    // top ad and a bottom ad placed at 5, position 2 maps to 0 and position 6 to 6
                    // - 3 = 3.
                    val offset = 1 + (if (!showVideosOnly && topAd != null) 1 else 0) + (if (!showVideosOnly && bottomAd?.position != null && position > bottomAd!!.position!!) 1 else 0)
                    (position - offset).coerceAtMost(containerList.size - 1)
                }
                else -> {
                    val offset = 0 + (if (!showVideosOnly && bottomAd?.position != null && position > bottomAd!!.position!!) 1 else 0)
                    (position - offset).coerceAtMost(containerList.size - 1)
                }
            }
        }
        return containerList[realPosition]
    }

    /**
     * Evaluated on every call, not cached, so it always reflects the current parent.
     */
    private fun showsHeader(): Boolean = ContainerUtils.isHeaderContainer(parentContainer)

    private fun setVideos(
        verticalVideosViewHolder: VerticalVideosViewHolder,
        videos: List<VideoBO>
    ) {
        // Taps in the vertical list report position -1 and an empty playlist id. The analytics
        // name is the parent title with spaces removed, for example "Primera División" becomes
        // "PrimeraDivisión".
        verticalVideosViewHolder.videosRecycler.adapter = VideosAdapter(
            videos as MutableList<VideoBO>,
            { bo -> onMoreOptionsClicked(bo) },
            { bo, active -> onAlertButtonClicked(bo, active) },
            { video ->
                val hierarchy = AnalyticsHierarchyBuilder(CommonScreenNames.CANALES_NOMBRE_CANAL)
                    .buildHierarchy(parentContainer.title().replace(" ", ""))
                onVideoClicked.invoke(video, -1, "", hierarchy)
            }
        )
    }

    private fun bindContainerChildren(
        containerViewHolder: ContainerViewHolder,
        containerAt: ContainerBO
    ) {
        containerViewHolder.titleView.setText(containerAt.title())

        // Unlike the vertical list, a tap inside a child row passes the tapped position and uses
        // the child's title as the playlist id.
        val childrenAdapter = ContainerChildrenAdapter(
            containerAt,
            { video, position ->
                val hierarchy = AnalyticsHierarchyBuilder(CommonScreenNames.CANALES_NOMBRE_CANAL)
                    .buildHierarchy(parentContainer.title().replace(" ", ""))
                onVideoClicked.invoke(video, position, containerAt.title(), hierarchy)
            },
            { item ->
                onContainerClicked(item)
            },
            { video -> onMoreOptionsClicked(video) },
            { video, active -> onAlertButtonClicked(video, active) }
        ).apply { refresh() }

        containerViewHolder.childrenRecycler.adapter = childrenAdapter
        containerViewHolder.childrenRecycler.setHasFixedSize(true)
        containerViewHolder.childrenRecycler.isNestedScrollingEnabled = false
        containerViewHolder.containerView.setOnClickListener {
            // A row tap is ignored until a selection callback has been set, and also for
            // containers that are not visible, whose visibilityView bindContainer sets to GONE.
            if (this::selectedContainer.isInitialized && ContainerUtils.isVisibleContainer(containerAt))
                selectedContainer(containerAt)
        }
    }

}
