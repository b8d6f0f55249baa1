/*
 * Shows one container page. `newInstance` stores a serialized container in the arguments.
 * `onCreateView` reads it back and hands it to the view model, which publishes a ShowContainer
 * event. `onViewCreated` then builds the toolbar and observes that event to render the container
 * as a Compose tile. The container must be set in `onCreateView` before `setupToolbar` runs,
 * because the toolbar preset depends on it.
 */
package es.zenvivex.laligatv.mobile.features.main.pagecontainer

import ui.toolbar.ToolbarViewIds
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material.MaterialTheme
import androidx.fragment.app.viewModels
import common.ContainerGridFragment
import app.binding.ContainerPageLayoutBinding
import app.config4.ConfigStore
import app.extensions2.openContainer
import app.player.chromecast.CastButtonInitializer
import app.toolbar.ToolbarHandler
import app.ui.containergrid.TileComposables
import ui.toolbar.ToolbarPresetDefault
import ui.toolbar.ToolbarPresetFullscreen
import es.zenvivex.laligatv.R
import es.zenvivex.laligatvott.domain.model.ContainerBO

class MbPageContainerFragment : ContainerGridFragment() {
    override val title: String get() = ""

    private var _binding: ContainerPageLayoutBinding? = null

    /**
     * Valid only between `onCreateView` and `onDestroyView`; reading it outside that window
     * throws.
     */
    private val binding get() = _binding!!
    private val viewModel: PageContainerViewModel by viewModels()
    /**
     * Assigned in `onCreateView`; reading it earlier throws an uninitialized-property error.
     */
    private lateinit var containers: ContainerBO

    /**
     * Replaces the header content with a single tile; tapping it passes the tapped container to
     * `openContainer`.
     */
    private fun showContainer(container: ContainerBO) {
        binding.composeHeader.setContent {
            MaterialTheme {
                TileComposables.ContainerTile(containerBO = container) {
                    openContainer(it)
                }
            }
        }
    }

    private fun handleEvent(it: PageEvent) {
        when (it) {

            is PageEvent.ShowContainer -> showContainer(it.container)
        }
    }

    private fun observeViewModel() {
        // LiveData replays its latest value to a new observer, so the event posted during
        // `onCreateView` still arrives here; the view lifecycle owner stops delivery after
        // `onDestroyView`.
        viewModel.state.observe(viewLifecycleOwner) {
            handleEvent(it)
        }
    }

    companion object {
        fun newInstance(container: ContainerBO): MbPageContainerFragment = MbPageContainerFragment().apply {
            arguments = Bundle().apply {
                // This key must match the one read in `onCreateView`.
                putSerializable("containerPage", container)
            }
        }
    }

    private lateinit var toolbarHandler: ToolbarHandler

    /**
     * Case-insensitive substring test, e.g. an id "Abc-1" against a key "abc" returns true.
     */
    private fun isMyChannelContainer(): Boolean =
        containers.id.contains(
            ConfigStore.apiKey,
            ignoreCase = true
        )

    private fun setupToolbar() {
        val toolbar = binding.toolbarLayout.toolbar
        toolbarHandler = ToolbarHandler(toolbar)

        // Matching containers get the default preset and all others the fullscreen one; only its
        // visibility is copied onto the handler.
        val toolbarPreset = if (isMyChannelContainer()) ToolbarPresetDefault().createToolbar(toolbar) else ToolbarPresetFullscreen().createToolbar(toolbar)
        toolbarHandler.copyVisibility(toolbarPreset)

        CastButtonInitializer(requireActivity(), binding.toolbarLayout.toolbar.findViewById<androidx.mediarouter.app.MediaRouteButton>(ToolbarViewIds.castButton))
        // Raises the app bar above its sibling views so the Compose header does not cover it.
        binding.appbar.bringToFront()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = run {
        // From API 33 the typed overload is used; older versions cast the untyped result. The `!!`
        // throws if the argument is missing or not a ContainerBO.
        containers = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) requireArguments().getSerializable(
            "containerPage",
            ContainerBO::class.java
        ) else requireArguments().getSerializable(
            "containerPage"
        ) as? ContainerBO)!!

        // Runs on every view creation, so each recreated view gets a fresh ShowContainer event.
        viewModel.setContainer(containers)

        _binding = ContainerPageLayoutBinding.inflate(layoutInflater, parent, false)

        rootView = binding.root
        position = R.id.root_page_fragment
        return@run binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not kept alive.
        _binding = null
    }

    /**
     * Toolbar setup runs before observing, so the tile renders under an already configured
     * toolbar.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) : Unit = super.onViewCreated(view, savedInstanceState).run {
        setupToolbar()
        observeViewModel()
    }
}
