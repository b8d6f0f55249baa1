/*
 * Shows a schedule of videos in a RecyclerView, driven by a fragment-scoped view model whose state
 * and event LiveData the fragment observes. Each resume detaches the list adapter, shows the
 * loading view and asks the view model to refresh. A Loaded state hides the loader and reattaches
 * the adapter with the new items, while Empty shows the empty view under today's date. Scrolling
 * passes the first visible item to the view model, and item clicks go to the view model, which
 * answers with events that open the player or act on the video.
 */
package es.zenvivex.laligatv.mobile.features.main.tabs.schedules

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.MobileSchedulesBinding
import app.extensions2.formatDayAndMonth
import app.extensions2.playVideo as dispatchVideo
import app.player.chromecast.CastButtonInitializer
import app.toolbar.ToolbarHandler
import app.util3.capitalize
import ui.toolbar.ToolbarViewIds
import es.zenvivex.laligatv.R
import es.zenvivex.laligatvott.domain.model.VideoBO
import hilt.fragment.SchedulesFragmentBase
import hilt.fragment.VideoListAdapter
import java.util.Date
import ui.toolbar.ToolbarPresetMinimal

class MbSchedulesFragment : SchedulesFragmentBase() {

    private lateinit var binding: MobileSchedulesBinding
    private lateinit var adapter: VideoListAdapter
    private val viewModel by viewModels<MbSchedulesViewModel>()

    override val title: String get() = resources.getString(R.string.schedules_tab)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = MobileSchedulesBinding.inflate(inflater, container, false)
        rootView = binding.root
        position = R.id.fragment_container
        return rootView
    }

    override fun onResume() {
        super.onResume()
        // onResume runs after onViewCreated, so the adapter set up there is detached again here.
        // The old list stays hidden until showVideos reattaches the adapter.
        binding.schedulesRv.adapter = null
        binding.layoutMobileSchedulesLoadinView.loadingView.visibility = View.VISIBLE
        viewModel.refresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        setupRecyclerView()
        observeScheduleState()
        observePlaybackEvents()
    }

    private fun setupToolbar() {
        ToolbarHandler(binding.toolbarLayout.toolbar).copyVisibility(
            ToolbarPresetMinimal().createToolbar(binding.toolbarLayout.toolbar)
        )
        // The cast button is looked up by id inside the toolbar that was just configured.
        CastButtonInitializer(requireActivity(), binding.toolbarLayout.toolbar.findViewById<androidx.mediarouter.app.MediaRouteButton>(ToolbarViewIds.castButton))
    }

    private fun setupRecyclerView() {
        adapter = VideoListAdapter(
            onAlertButtonClicked = { video, checked -> viewModel.toggleVideoChecked(video, checked) },
            onVideoClicked = { video -> viewModel.onVideoClicked(video) },
            onMoreOptionsClicked = { video -> viewModel.onVideoLongClicked(video) },
        )
        binding.schedulesRv.adapter = adapter

        binding.schedulesRv.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                reportFirstVisibleItem(recyclerView)
            }

        })
    }

    fun scrollToTop() {
        // In the empty state the list is GONE, so nothing scrolls.
        if (binding.schedulesRv.isVisible) {
            binding.schedulesRv.smoothScrollToPosition(0)
        }
    }

    private fun showVideos(videos: List<Any>) {
        binding.layoutMobileSchedulesLoadinView.loadingView.visibility = View.GONE
        binding.headerBar.visibility = View.VISIBLE
        binding.emptyView.visibility = View.GONE
        binding.schedulesRv.visibility = View.VISIBLE
        adapter.setVideos(videos)
        // The adapter must be reattached here because onResume sets it to null before each
        // refresh.
        binding.schedulesRv.adapter = adapter
    }

    private fun showEmptyState() {
        binding.layoutMobileSchedulesLoadinView.loadingView.visibility = View.GONE
        binding.emptyView.visibility = View.VISIBLE
        binding.schedulesRv.visibility = View.GONE
        // The capitalized today string and the formatted date are joined with no separator added
        // here.
        binding.dateHeader.text =
            getString(R.string.date_today).capitalize() + Date().formatDayAndMonth()
    }

    // Passes the first item on screen to the view model while the list scrolls.
    private fun reportFirstVisibleItem(recyclerView: RecyclerView) {
        // The list must use a LinearLayoutManager, otherwise this cast throws.
        val firstVisibleItemPosition = (recyclerView.layoutManager as LinearLayoutManager)
            .findFirstVisibleItemPosition()
        // NO_POSITION comes back when no item is laid out, for example while the list is empty, so
        // nothing is posted then.
        if (firstVisibleItemPosition != RecyclerView.NO_POSITION) {
            viewModel.postHeader(adapter.getItem(firstVisibleItemPosition))
        }
    }

    private fun openPlayer(video: VideoBO) {
        // If getMainActivity returns null, the click is dropped and no player opens.
        getMainActivity()?.showVideoPlayer(video)
    }

    private fun observeScheduleState() {
        // Observing with viewLifecycleOwner ties updates to the current view, so a recreated view
        // gets fresh observers and a fresh binding.
        viewModel.state.observe(viewLifecycleOwner) { state ->
            when (state) {
                is ScheduleState.Loaded -> showVideos(state.videos)
                is ScheduleState.Empty -> showEmptyState()
                is ScheduleState.DateHeader -> binding.dateHeader.text = state.date
            }
        }
    }

    private fun observePlaybackEvents() {
        // Events are handled the same way: a click opens the player, a long click is dispatched,
        // and a toggle is passed with its checked flag to openVideoAction.
        viewModel.events.observe(viewLifecycleOwner) { event ->
            when (event) {
                is ScheduleEvent.VideoClicked -> openPlayer(event.video)
                is ScheduleEvent.VideoLongClicked -> dispatchVideo(event.video)
                is ScheduleEvent.VideoToggled -> openVideoAction(event.video, event.checked)
            }
        }
    }
}
