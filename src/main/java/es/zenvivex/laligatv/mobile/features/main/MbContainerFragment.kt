/*
 * Shows one content container as a list screen. onCreate reads the container from the arguments or
 * builds one from the id and hands it to MbContainerViewModel. onViewCreated picks a list adapter
 * and then observes the view model's screen states and navigation events, which drive every later
 * UI change. onResume asks the view model to load the container each time the screen comes back to
 * the front. The binding, the adapter and the toolbar handler are shared across these steps, so
 * most helpers return early once the view is gone.
 */
package es.zenvivex.laligatv.mobile.features.main

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.mediarouter.app.MediaRouteButton
import androidx.paging.PagingData
import app.binding.FrontFragmentBinding
import com.google.android.gms.cast.framework.IntroductoryOverlay
import app.config4.ConfigStore
import containers.BaseContainerFragment
import app.containers.ContainerListAdapter
import app.containers.HomeFeedAdapter
import app.containers.HomePageAdapter
import app.containers.VideoListAdapter
import app.extensions2.hasDisplayableName
import app.extensions2.openContainer
import app.extensions2.playVideo as playInPlayer
import app.player.chromecast.CastButtonInitializer
import app.scroll.ScrollPercentListener
import app.toolbar.ToolbarHandler
import toolbar.ToolbarTouchListener
import app.ui.replaceFragment
import app.util3.dpToPx
import links.UrlOpener
import analytics.ScreenHierarchyMapper
import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames
import es.zenvivex.laligatv.R
import es.zenvivex.laligatv.mobile.features.deeplink.MbDeepLinkHandler
import es.zenvivex.laligatvott.domain.model.ContainerBO
import es.zenvivex.laligatvott.domain.model.VideoBO
import app.container.getTitleString
import image2.ContextImageLoader
import ui.toolbar.ToolbarPresetCompact
import ui.toolbar.ToolbarPresetDefault
import ui.toolbar.ToolbarPresetFullscreen
import ui.toolbar.ToolbarViewIds
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class MbContainerFragment(
    private val containerId: String = ConfigStore.apiKey
) : BaseContainerFragment() {

    private val viewModel: MbContainerViewModel by viewModels()

    /**
     * Holds a value only between onCreateView and onDestroyView; helpers that touch views check it
     * first and do nothing while it is null.
     */
    private var binding: FrontFragmentBinding? = null
    /**
     * Assigned in onViewCreated before the observers start, so the ad states and showContainer
     * always find an adapter; a later IdleState or LoadingState replaces it with a new instance.
     */
    private lateinit var containerAdapter: ContainerListAdapter
    private lateinit var toolbarHandler: ToolbarHandler
    /**
     * Kept so a shown overlay can be removed before another is built; cleared when the user
     * dismisses it.
     */
    private var castIntroOverlay: IntroductoryOverlay? = null
    /**
     * Holds the coroutine that feeds paging data into the current VideoListAdapter, so a newer
     * page stream can cancel the older one.
     */
    private var pagingJob: Job? = null

    /**
     * Starts from the constructor id, is replaced in onCreate, and is replaced again by each
     * loaded container; the special-container checks and the toolbar titles read it.
     */
    private var container: ContainerBO = ContainerBO(id = containerId)

    override fun getScreenName(): String = ""

    /**
     * The safe cast makes this a no-op while the fragment is detached.
     */
    private fun openUri(uri: Uri) {
        (activity as MbMainActivity?)?.dispatchDeepLink(uri)
    }

    /**
     * Gets the pixel height of the theme's actionBarSize; when the theme does not resolve that
     * attribute, it returns a fixed 100.
     */
    fun getActionBarHeight(): Int {
        val tv = TypedValue()
        return if (requireActivity().theme.resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            TypedValue.complexToDimensionPixelSize(tv.data, resources.displayMetrics)
        } else {
            100
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Falls back to a container built from the id when the argument is missing.
        container = try {
            val bundle = requireArguments()
            (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getSerializable("container", ContainerBO::class.java)
            } else {
                bundle.getSerializable("container") as? ContainerBO
            })!!
        } catch (e: Exception) {
            // Reached when requireArguments throws because no arguments are set, or when the !!
            // meets a null or non-ContainerBO value.
            ContainerBO(id = containerId)
        }

        viewModel.setContainer(container)
    }

    // ================= UI =================

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FrontFragmentBinding.inflate(inflater, container, false)
        // Records this layout id as the place where openContainerById swaps in the next fragment.
        position = R.id.root_front_fragment
        binding?.let {
            rootView = it.root

            it.rvSchedules.addOnItemTouchListener(ToolbarTouchListener())
            setupToolbar()
        }

        // binding was set two lines above, so the !! cannot fail here.
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    // ================= LIFECYCLE =================

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first one, so the container is fetched again whenever
        // the user comes back to this screen.
        viewModel.loadContainer(container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // init runs before the observers are attached. Observers are bound to viewLifecycleOwner,
        // so they stop when the view is destroyed. A kept view model hands a view made again its
        // last state at once, so the adapter the loading states make (home's or another's) is
        // made first.
        viewModel.init()
        if (isFirstSpecialContainer()) createScheduleAdapter() else createContainerAdapter()

        observeScreenState()
        observeNavigation()

        viewModel.analytics.observe(viewLifecycleOwner) { hierarchy ->
            analyticsHierarchy = hierarchy
        }
    }

    // ================= STATE =================

    private fun observeScreenState() {
        viewModel.state.observe(viewLifecycleOwner) { state ->
            when (state) {

                is MainScreenState.IdleState -> createContainerAdapter()
                is MainScreenState.EmptyState -> showLoading()

                is MainScreenState.ContainerLoadedState -> showContainer(state.container)
                is MainScreenState.ContainerSelectedState -> showEmptyState(state.container)

                is MainScreenState.LoadingState -> createScheduleAdapter()

                is MainScreenState.RefreshingState -> showCastButtonOverlay()

                is MainScreenState.PagingContentState -> setPagingContainerData(state.pagingContainer)

                is MainScreenState.RetryState -> setupScheduleList()

                is MainScreenState.PreRollAdState -> containerAdapter.setTopAd(state.adButler)
                is MainScreenState.MidRollAdState -> containerAdapter.setMiddleAd(state.adButler)
                is MainScreenState.PostRollAdState -> containerAdapter.setBottomAd(state.adButler)

                is MainScreenState.ErrorState -> setupDefaultToolbar()
            }
        }
    }

    // ================= NAVIGATION =================

    private fun observeNavigation() {
        // A view made again (dark mode switched) is first handed the event that was acted on before.
        var shown = viewModel.events.value
        viewModel.events.observe(viewLifecycleOwner) { event ->
            val again = event === shown
            // Cleared after the first delivery, so later events are never skipped, even when they
            // are equal to the first.
            shown = null
            if (again) return@observe

            when (event) {

                is ExplorerEvent.ContainerOpenEvent -> openContainerById(event.containerId)
                is ExplorerEvent.VideoPlayEvent -> playInPlayer(event.video)

                is ExplorerEvent.DeepLinkEvent -> handleDeepLink(event.deepLinkHandler)
                is ExplorerEvent.UriOpenEvent -> openUri(event.uri)
                is ExplorerEvent.UrlOpenEvent -> UrlOpener.open(activity, event.url)

                is ExplorerEvent.ContainerSelectEvent -> openContainer(event.container)

                is ExplorerEvent.VideoDetailEvent -> showAlertDialog(event.video)

                is ExplorerEvent.VideoFavoriteEvent -> {
                    openVideoAction(event.video, event.isFavorite)
                }
            }
        }
    }

    // ================= UTILS =================

    private fun openContainerById(containerId: String?) {
        // Builds a new instance through newInstanceById and puts it in the container view recorded
        // in onCreateView.
        replaceFragment(position, newInstanceById(containerId))
    }

    private fun setupToolbar() {
        val currentBinding = binding ?: return

        val toolbar = currentBinding.toolbarLayout.toolbar

        val handler = ToolbarHandler(toolbar)
        toolbarHandler = handler

        // Both special containers get the default preset; every other container gets the
        // fullscreen preset.
        val preset = if (isFirstSpecialContainer() || isSecondSpecialContainer()) {
            ToolbarPresetDefault().createToolbar(toolbar)
        } else {
            ToolbarPresetFullscreen().createToolbar(toolbar)
        }

        handler.copyVisibility(preset)

        // Finds the cast button inside the toolbar by its shared id and hands it, with the
        // activity, to CastButtonInitializer.
        with(currentBinding.toolbarLayout.toolbar.findViewById<MediaRouteButton>(ToolbarViewIds.castButton)) {
            CastButtonInitializer(requireActivity(), this)
        }

        // Moves the app bar to the top of its parent's drawing order, so it stays above the list.
        currentBinding.appBar.bringToFront()
    }

    /**
     * Case-insensitive match against ConfigStore.apiKey. Because containerId defaults to that key,
     * a fragment that falls back in onCreate without an explicit id counts as this special
     * container.
     */
    fun isFirstSpecialContainer(): Boolean =
        container.id.equals(ConfigStore.apiKey, ignoreCase = true)

    private fun isSecondSpecialContainer(): Boolean =
        container.id.equals(ConfigStore.minVolume, ignoreCase = true)

    private fun setupDefaultToolbar() {
        val currentBinding = binding ?: return
        // Applies the compact preset to the same toolbar; toolbarHandler is always set here, since
        // the binding check means setupToolbar has already run for this view.
        val preset = ToolbarPresetCompact().createToolbar(currentBinding.toolbarLayout.toolbar)
        toolbarHandler.copyVisibility(preset)
    }

    // ================= ADAPTERS =================

    private fun createContainerAdapter() {
        // Each lambda forwards one adapter callback to the view model, so the adapter itself never
        // navigates.
        containerAdapter = HomeFeedAdapter(
            { video -> viewModel.postVideoState(video) },
            { video, state -> viewModel.postVideoFavorite(video, state) },
            { url, state -> viewModel.handleUrl(url, state) },
            { video, pos, containerName, hierarchy ->
                viewModel.selectVideo(video, pos, containerName, hierarchy)
            },
            { viewModel.showContainer(it) }
        )
    }

    private fun createScheduleAdapter() {
        val ctx = requireContext()

        // 24 dp is turned into pixels for the current screen density and used as the list's top
        // padding.
        val topSpacing = ctx.dpToPx(24)

        containerAdapter = HomePageAdapter(
            paddingTop = topSpacing,
            height = getActionBarHeight(),

            { url, state -> viewModel.handleUrl(url, state) },
            { video, pos, name, hierarchy ->
                viewModel.selectVideo(video, pos, name, hierarchy)
            },
            { viewModel.showContainer(it) },
            { viewModel.postVideoState(it) },
            { video, state -> viewModel.postVideoFavorite(video, state) }
        )
    }

    // ================= DATA =================

    private fun showContainer(container: ContainerBO) {

        // Skips the list update while the fragment has no activity; the title check below still
        // runs.
        if (activity != null) {
            this.container = container

            binding?.apply {
                rvSchedules.isVisible = true
                loadingOverlay.loadingView.isVisible = false

                containerAdapter.setContainers(container) { viewModel.showContainer(it) }
                // Marks every current row as changed before the adapter is attached again, so the
                // rows already on screen rebind with the new container.
                containerAdapter.notifyItemRangeChanged(0, containerAdapter.itemCount)

                rvSchedules.adapter = containerAdapter
            }
        }

        // The name is only pushed to the toolbar when hasDisplayableName is false and the view
        // still exists.
        if (!container.hasDisplayableName() && binding != null) {
            toolbarHandler.setTitle(container.name)
        }
    }

    private fun setPagingContainerData(pagingContainer: PagingData<VideoBO>) {

        // A new adapter is built for each paging state, so the rows of a previous stream are not
        // reused.
        val pagingAdapter =
            VideoListAdapter(
                { video -> viewModel.postVideoState(video) },
                { video, state -> viewModel.postVideoFavorite(video, state) },
                { video, pos ->
                    val hierarchy = ScreenHierarchyMapper(
                        CommonScreenNames.CANALES_NOMBRE_CANAL
                    ).buildHierarchy(container.name.replace(" ", ""))

                    viewModel.selectVideo(video, pos, container.name, hierarchy)
                }
            )

        binding?.apply {
            rvPagination.isVisible = true
            loadingOverlay.loadingView.isVisible = false
            rvPagination.adapter = pagingAdapter
        }

        // submitData suspends while the paging data is collected. It therefore runs in a coroutine
        // of the view's lifecycleScope, replacing any earlier collection.
        pagingJob?.cancel()
        pagingJob = viewLifecycleOwner.lifecycleScope.launch {
            pagingAdapter.submitData(pagingContainer)
        }

        if (!container.hasDisplayableName() && binding != null) {
            toolbarHandler.setTitle(container.name)
        }
    }

    /**
     * Returns null when the view is gone. Otherwise the listener is built on rvSchedules, and each
     * percent it reports becomes the toolbar background alpha.
     */
    private fun setupScheduleList(): ScrollPercentListener? {
        val currentBinding = binding ?: return null

        return ScrollPercentListener(currentBinding.rvSchedules) { percent ->
            toolbarHandler.setBackgroundAlpha(percent)
        }
    }

    // ================= HELPERS =================

    private fun handleDeepLink(mbDeepLinkHandler: MbDeepLinkHandler) {
        // Returns quietly while detached, since then the deep link has no activity to run in.
        val act = activity as MbMainActivity? ?: return

        mbDeepLinkHandler.consumeDeeplink(act)
    }

    fun scrollSchedulesToTop() {
        val currentBinding = binding ?: return
        // Only scrolls a list that is showing; while the paging list or the empty view is up, the
        // call does nothing.
        if (currentBinding.rvSchedules.isVisible) {
            currentBinding.rvSchedules.smoothScrollToPosition(0)
        }
    }

    private fun showCastButtonOverlay() {
        val currentBinding = binding ?: return
        // Any earlier overlay is removed first, so two overlays never sit on the same button.
        castIntroOverlay?.remove()

        val cast = currentBinding.toolbarLayout.toolbar.findViewById<MediaRouteButton>(ToolbarViewIds.castButton) ?: return
        if (cast.isVisible) {
            // Posting runs showCastIntro after the current main-thread message ends, not inside
            // the observer callback.
            Handler(Looper.getMainLooper()).post { showCastIntro(cast) }
        }
    }

    private fun showCastIntro(button: MediaRouteButton) {
        // setSingleTime limits the Cast overlay to a single showing, and the dismiss listener
        // clears the field so that remove is not later called on a finished overlay.
        castIntroOverlay = IntroductoryOverlay.Builder(requireActivity(), button)
            .setTitleText(getString(R.string.overlay_intro_cast))
            .setOverlayColor(R.color.overlay_cast_intro)
            .setSingleTime()
            .setOnOverlayDismissedListener { castIntroOverlay = null }
            .build()
        castIntroOverlay?.show()
    }

    private fun showEmptyState(container: ContainerBO) {
        val currentBinding = binding ?: return

        with(currentBinding) {
            rvSchedules.isVisible = false
            emptyView.root.isVisible = true

            val image = emptyView.header.headerImage
            val text = emptyView.header.headerImageText

            // The header image is looked up with the container's title string, while the text
            // below shows its plain name.
            ContextImageLoader(image, container.getTitleString()).load()
            text.text = container.name
        }
    }

    private fun showLoading() {
        val currentBinding = binding ?: return
        with(currentBinding) {
            // Showing the loader hides the schedule list but leaves the paging list and the empty
            // view as they were.
            loadingOverlay.loadingView.isVisible = true
            rvSchedules.isVisible = false
        }
    }

    // ================= COMPANION =================

    companion object Factory {

        /**
         * The container is stored under the same "container" key that onCreate reads, so
         * ContainerBO must be Serializable; the constructor's default id is only used if that read
         * fails.
         */
        fun newInstance(container: ContainerBO) =
            MbContainerFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("container", container)
                }
            }

        /**
         * Wraps the id in a bare ContainerBO and reuses newInstance, so a container opened by id
         * also arrives through the arguments.
         */
        fun newInstanceById(containerId: String?): MbContainerFragment {
            val bo = ContainerBO(
                id = containerId ?: ""
            )

            return newInstance(bo)
        }
    }
}
