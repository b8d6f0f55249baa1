/*
 * Runs the explore screen: it builds the view, picks a toolbar preset, routes any pending deep
 * link, and then reacts to the view model's content states and navigation events. A channel list
 * is handed back to the view model with localized section headers, and an item list is drawn in a
 * new MixedContentAdapter. An empty state loads an ad placement. If the placement arrives before
 * any adapter exists, it is held in a field and applied to the next adapter built.
 */
package es.zenvivex.laligatv.mobile.features.main

import ui.toolbar.ToolbarViewIds
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.adapter.MixedContentAdapter
import app.ads.AdButlerLoader
import app.binding.ExplorerFragmentBinding
import app.config4.ConfigStore
import containers.ContainerFragment
import app.extensions2.openContainer
import app.grid.GridLayoutFactory
import base.BaseActivity
import app.player.chromecast.CastButtonInitializer
import app.toolbar.ToolbarHandler
import app.ui.replaceFragment
import links.UrlOpener
import com.sparklit.adbutler.Placement
import es.zenvivex.laligatv.R
import es.zenvivex.laligatv.mobile.features.ads.CmAdGroup
import es.zenvivex.laligatv.mobile.features.deeplink.MbDeepLinkHandler
import es.zenvivex.laligatvott.domain.model.ContainerBO
import deeplink.DeepLinkRegistry
import ui.toolbar.ToolbarPresetLive
import ui.toolbar.ToolbarPresetMinimal

class MbExplorerFragment : ContainerFragment() {
    /**
     * Assigned in onCreateView, so calling scrollToTop before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: ExplorerFragmentBinding
    private var adapter: MixedContentAdapter? = null
    /**
     * Set only when a placement loads while adapter is still null.
     */
    private var placement: Placement? = null
    /**
     * Filled by injection in onAttach and used by showItems to build the layout manager.
     */
    lateinit var layoutsManager: GridLayoutFactory
    private val viewModel: MbExplorerViewModel by viewModels()

    override val title: String
        get() = getString(R.string.explore_title)

    override fun onAttach(context: Context) {
        ((context.applicationContext as dagger.hilt.internal.GeneratedComponentManager<*>).generatedComponent() as app.di.MainInjection).inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = ExplorerFragmentBinding.inflate(
            inflater,
            container,
            false
        )
        rootView = binding.root
        // position is the container id that handleDeepLink later passes to replaceFragment.
        position = R.id.root_channels_fragment
        setupToolbar()
        // Raises the app bar above its sibling views.
        binding.appbar.bringToFront()
        return rootView
    }

    override fun onResume() {
        super.onResume()
        viewModel.resume()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The pending deep link is routed before the observers start.
        handleDeepLink()
        observeUiState()
        observeNavigation()
    }

    private fun observeUiState() {
        // Observing with viewLifecycleOwner stops updates once the view is destroyed, so binding
        // is never touched without a view.
        // The list comes again right after a channel is opened; a list this view already shows
        // keeps its place.
        var shownList: ContentState? = null
        viewModel.state.observe(viewLifecycleOwner) {
            // The check compares identity, not equality. The same ItemListState object sent again
            // is skipped, but a new list object is drawn. shownList only tracks list states, so a
            // repeated state of any other kind is handled each time.
            if (it !== shownList) handleUiState(it)
            if (it is ContentState.ItemListState) shownList = it
        }
    }

    private fun handleUiState(state: ContentState) {
        when (state) {
            is ContentState.EmptyContentState -> showAd()
            is ContentState.ChannelListState -> showContainers(state.channels)
            is ContentState.ItemListState -> showItems(state.list)
            is ContentState.LoadingContentState -> hideSportsContainer()
            is ContentState.ContainerContentState -> openContainer(state.container)
        }
    }

    /**
     * If the fragment is detached, activity is null and no deep link is consumed.
     */
    private fun openDeepLink(handler: MbDeepLinkHandler) {
        (activity as MbMainActivity?)?.let { handler.consumeDeeplink(it) }
    }

    private fun onContainerClicked(container: ContainerBO) {
        viewModel.selectContainer(container)
    }

    private fun onPlacementClicked(selected: Placement) {
        viewModel.openPlacement(selected)
    }

    private fun handleNavigation(navigation: PlaybackSource) {
        when (navigation) {
            is PlaybackSource.FallbackStreamUrl -> UrlOpener.open(
                requireActivity(), navigation.url
            )

            is PlaybackSource.StreamUrl -> getMainActivity()?.handleDeepLink(navigation.url)
        }
    }

    // Keeps the placement until the adapter exists to show it.
    private fun onAdPlacementLoaded(loaded: Placement) {
        // The field is copied to a local because the smart cast to non-null does not hold on a
        // mutable property.
        val current = adapter
        if (current != null) {
            current.setPlacement(loaded)
        } else {
            placement = loaded
        }
    }

    fun scrollToTop() {
        // The list is scrolled only while its container is shown, that is, after showItems and
        // before hideSportsContainer.
        if (binding.llSportsContainer.visibility == View.VISIBLE) {
            binding.rvSports.smoothScrollToPosition(0)
        }
    }

    private fun showContainers(channels: List<ContainerBO>) {
        binding.loadingView.loadingView.visibility = View.GONE
        // An empty list hides the loading view but publishes nothing, so no sections appear.
        if (channels.isNotEmpty()) {
            val featuredHeader = getString(R.string.explore_featured)
            val regularHeader = getString(R.string.explore_non_featured)
            viewModel.publishSections(channels, featuredHeader, regularHeader)
        }
    }

    private fun setupToolbar() {
        val toolbar = binding.toolbarLayout.toolbar
        val handler = ToolbarHandler(toolbar)
        // When social is enabled the live preset is used; otherwise the minimal preset is used and
        // the cast button is wired up.
        if (ConfigStore.isSocialEnabled) {
            val preset = ToolbarPresetLive().createToolbar(toolbar)
            handler.copyVisibility(preset)
        } else {
            val preset = ToolbarPresetMinimal().createToolbar(toolbar)
            handler.copyVisibility(preset)
            val miniPlayerButton = binding.toolbarLayout.toolbar.findViewById<androidx.mediarouter.app.MediaRouteButton>(ToolbarViewIds.castButton)
            CastButtonInitializer(requireActivity(), miniPlayerButton)
        }
    }

    private fun showItems(list: List<Any>) {
        binding.loadingView.loadingView.visibility = View.GONE
        binding.rvSports.setHasFixedSize(true)
        // The layout manager is rebuilt from each new list.
        binding.rvSports.layoutManager = layoutsManager.createLayoutManager(list)
        binding.llSportsContainer.visibility = View.VISIBLE
        // Each list gets a fresh adapter, and its two click callbacks forward selections to the
        // view model.
        val newAdapter = MixedContentAdapter(
            list,
            { onContainerClicked(it) },
            { onPlacementClicked(it) }
        )
        adapter = newAdapter
        // A placement that loaded earlier is set before the adapter is attached.
        placement?.let { newAdapter.setPlacement(it) }
        binding.rvSports.adapter = newAdapter
    }

    private fun handleDeepLink() {
        (activity as BaseActivity?)?.let { activity ->
            DeepLinkRegistry.instance.current().pendingUri()?.let { uri ->
                val deepLinkHandler = MbDeepLinkHandler(uri)
                val path = deepLinkHandler.extractPath()
                // A path that matches none of the three cases leaves the link unconsumed.
                when {
                    MbDeepLinkHandler.Path.CHANNELS_CONTAINER_ID.matches(path) -> {
                        // Swaps this fragment's slot for a container fragment opened by the id
                        // from the link.
                        replaceFragment(position, MbContainerFragment.newInstanceById(deepLinkHandler.getChannelsContainerId()))
                        deepLinkHandler.consumeDeeplink(activity)
                    }
                    MbDeepLinkHandler.Path.SEARCH.matches(path) -> {
                        // When social is disabled the link is still consumed, but no search runs.
                        if (ConfigStore.isSocialEnabled) this.searchContent("")
                        openDeepLink(deepLinkHandler)
                    }

                    MbDeepLinkHandler.Path.SEARCH_TEXT.matches(path) -> {
                        if (ConfigStore.isSocialEnabled) this.searchContent(deepLinkHandler.getSearchText())
                        openDeepLink(deepLinkHandler)
                    }
                }
            }
        }
    }

    fun clearSearch() {
        // An empty query resets the search, and only when social is enabled.
        if (ConfigStore.isSocialEnabled) this.searchContent("")
    }

    private fun hideSportsContainer() {
        binding.llSportsContainer.visibility = View.GONE
    }

    private fun observeNavigation() {
        viewModel.events.observe(viewLifecycleOwner) { handleNavigation(it) }
    }

    private fun showAd() {
        // No ad is requested when maxSlots is set; otherwise the loaded placement goes to
        // onAdPlacementLoaded.
        if (!ConfigStore.maxSlots) {
            val context = requireContext()
            AdButlerLoader(context) {
                onAdPlacementLoaded(it)
            }.loadPlacement(CmAdGroup.SIZE_320_100.zoneId)
        }
    }
}
