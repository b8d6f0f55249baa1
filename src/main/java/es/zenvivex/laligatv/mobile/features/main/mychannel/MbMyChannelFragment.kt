/*
 * Drives the "my channel" tab. It inflates a view binding, sets up the toolbar and cast button,
 * and renders what an activity-scoped view model publishes. Two LiveData streams feed it: getState
 * picks between an empty view, a schedule list built from a container, a banner ad or an image
 * placement, while getEvents carries one-off actions such as playback, navigation, URLs, info
 * dialogs and favourite changes. Adapter clicks go back into the view model, which answers through
 * those streams. Data is refreshed with refreshAll when the view is created and with reload on
 * every resume.
 */
package es.zenvivex.laligatv.mobile.features.main.mychannel

import adbanner.BannerAdController
import analytics.ScreenHierarchyMapper
import androidx.fragment.app.viewModels
import androidx.mediarouter.app.MediaRouteButton
import links.UrlOpener
import app.player.chromecast.CastButtonInitializer
import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames
import com.sparklit.adbutler.Placement
import ui.injection.InjectableFragment
import app.config4.ConfigStore
import app.binding.MyChannelFragmentBinding
import es.zenvivex.laligatv.R
import es.zenvivex.laligatvott.domain.model.ContainerBO
import es.zenvivex.laligatvott.domain.model.VideoBO
import app.extensions2.openContainer
import app.extensions2.playVideo as playInPlayer
import com.google.android.gms.ads.AdSize
import app.config3.BannerConfig
import app.toolbar.ToolbarHandler
import ui.toolbar.ToolbarPresetMinimal
import image2.PlainImageLoader
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

class MbMyChannelFragment : InjectableFragment() {
    override val title: String get() = getString(R.string.tab_my_channel)
    /**
     * Set in onCreateView and read with !! by several methods, so they may only run once the view
     * is inflated.
     */
    private var binding: MyChannelFragmentBinding? = null
    /**
     * Holds the adapter from the latest showContainer call; each ContainerOpen state replaces it
     * with a fresh one.
     */
    private var adapter: MbMyChannelAdapter? = null

    // The view model is scoped to the hosting activity.
    private val vm: MbMyChannelViewModel by viewModels(ownerProducer = { requireActivity() })

    private fun observeChannels() {
        // Observing with viewLifecycleOwner ends delivery when the view is destroyed, so state
        // updates through this path never reach a dropped binding.
        vm.getState().observe(viewLifecycleOwner) {
            handleChannelEvent(it)
        }
    }

    /**
     * Handles the Idle state: it hides the recycler and shows the empty view.
     */
    private fun showList() {
        binding!!.rvSchedules.setHasFixedSize(true)
        binding?.let {
            it.rvSchedules.visibility = View.GONE
            it.emptyView.visibility = View.VISIBLE
        }
    }

    private fun observeUiState() {
        vm.getEvents().observe(viewLifecycleOwner) {
            handleUiState(it)
        }
    }

    private fun showContainer(container: ContainerBO) {
        binding!!.rvSchedules.setHasFixedSize(true)
        binding?.let {
            it.emptyView.visibility = View.GONE
            it.rvSchedules.visibility = View.VISIBLE
            // The click lambdas only forward to the view model; navigation then comes back as
            // MyChannelEvent values handled in handleUiState.
            val sAdapter = MbMyChannelAdapter(
                parentContainer = container,
                onVideoClicked = { video, position, containerId ->
                    vm.onVideoSelected(video, position, containerId.orEmpty())
                },
                onContainerClicked = { clickedContainer ->
                    vm.onContainerClicked(clickedContainer)
                },
                onMoreOptionsClicked = { video ->
                    vm.onVideoInfoClicked(video)
                },
                onAlertButtonClicked = { video, newState ->
                    vm.onFavoriteToggled(video, newState)
                },
            ).also { adapter = it }
            it.rvSchedules.adapter = sAdapter
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The analytics hierarchy is built once per fragment instance, under the MI_CANAL screen
        // name.
        this.analyticsHierarchy = ScreenHierarchyMapper(CommonScreenNames.MI_CANAL).buildHierarchy()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = MyChannelFragmentBinding.inflate(inflater, container, false)
        rootView = binding!!.root
        return rootView
    }

    override fun onResume() {
        super.onResume()
        // Runs on each return to the foreground, so a first display triggers both refreshAll from
        // onViewCreated and this reload.
        vm.reload()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        this.position = R.id.root_mychannel_fragment
        vm.refreshAll()
        setupToolbar()
        binding?.let { binding ->
            CastButtonInitializer(
                this.requireActivity(),
                binding.root.findViewById<MediaRouteButton>(R.id.toolbar_chromecast)
            )
            // Lifts the app bar above sibling views so the toolbar stays visible and clickable
            // over the list.
            binding.appbar.bringToFront()
        }
        // Observers are registered last, after the toolbar and cast button exist, so the first
        // delivered state finds a ready view.
        observeChannels()
        observeUiState()
    }

    private fun handleChannelEvent(state: MyChannelNavigation) {
        when (state) {
            is MyChannelNavigation.ContainerOpen -> showContainer(state.container)
            is MyChannelNavigation.Idle -> showList()
            // Dismiss is a singleton, so it is matched by equality rather than with is.
            MyChannelNavigation.Dismiss -> showAd()
            is MyChannelNavigation.PlacementOpen -> showAdPlacement(state.placement)
        }
    }

    private fun handleUiState(state: MyChannelEvent) {
        when (state) {
            is MyChannelEvent.PlayVideo -> {
                this.playInPlayer(video = state.video)
            }
            is MyChannelEvent.OpenContainer -> {
                this.openContainer(container = state.container)
            }
            is MyChannelEvent.ExternalUrl -> {
                openUrlInMainActivity(state.url)
            }
            is MyChannelEvent.WebUrl -> {
                openUrl(state.url)
            }
            is MyChannelEvent.VideoInfo -> {
                openVideo(state.video)
            }
            is MyChannelEvent.ToggleFavorite -> {
                onFavoriteChanged(state.video, state.favorite)
            }
        }
    }

    private fun onFavoriteChanged(video: VideoBO, favorite: Boolean) {
        // Forwards the favourite flag carried by the event, not one read from the video.
        this.openVideoAction(video, favorite)
    }

    private fun openVideo(video: VideoBO) {
        this.showAlertDialog(video = video)
    }

    private fun openUrl(url: String) {
        UrlOpener.open(requireActivity(), url)
    }

    private fun openUrlInMainActivity(url: String) {
        // The URL is routed as a deep link through the main activity; when getMainActivity returns
        // null the safe call skips it.
        getMainActivity()?.handleDeepLink(url)
    }

    private fun showAd() {
        binding?.let {
            // INVISIBLE rather than GONE keeps the placement image's layout space while the banner
            // loads into llAd.
            it.adButlerImage.visibility = View.INVISIBLE
            it.llAd.visibility = View.VISIBLE
            // A new controller is created on every Dismiss state, and the ad unit id is read from
            // ConfigStore at that moment.
            BannerAdController(it.llAd, requireContext()).loadBanner(
                AdSize.BANNER,
                BannerConfig(ConfigStore.getAdUnitId())
            )
        }
    }

    private fun showAdPlacement(placement: Placement) {
        binding!!.let {
            it.llAd.visibility = View.VISIBLE
            PlainImageLoader(
                imageView = it.adButlerImage,
                url = placement.imageUrl
            ).load()
            // The click does not use the placement here; the view model is asked to resolve the
            // redirect target.
            it.adButlerImage.setOnClickListener {
                vm.resolveRedirectUrl()
            }
        }
    }

    private fun setupToolbar() {
        binding?.root?.let { root ->
            root.findViewById<View>(R.id.toolbar).let {
                // The toolbar is looked up by id in the root and asserted non-null, then takes its
                // visibility from the minimal preset.
                ToolbarHandler(it!!).copyVisibility(ToolbarPresetMinimal().createToolbar(it))
            }
        }
    }
}
