/*
 * Shows the "my channel" screen, switching between a loading indicator, an empty panel with a
 * header, and a list of channel content. After the view is created, the fragment subscribes to two
 * view model LiveData streams and then calls viewCreated(). The UI-state stream chooses which
 * panel is visible, and the navigation stream opens the main activity's secondary tab. The binding
 * is only usable between onCreateView and onDestroyView.
 */
package es.zenvivex.laligatv.mobile.features.profile.myChannel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import app.di.BaseVideoFragment
import channel.ui.ChannelContentAdapter
import channel.ui.ChannelItem
import channel.ui.ContentState
import app.binding.MyChannelBinding
import es.zenvivex.laligatv.R
import es.zenvivex.laligatv.mobile.features.main.MbMainActivity
import es.zenvivex.laligatvott.domain.model.ContainerBO
import es.zenvivex.laligatvott.domain.model.VideoBO
import app.extensions2.playVideo
import app.model.MyChannel
import image2.SizedImageLoader

class MbMyChannelFragment :
    BaseVideoFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the binding getter throws if it is used
     * outside that window.
     */
    private var _binding: MyChannelBinding? = null
    private val viewModelDelegate: MbMyChannelViewModel by viewModels()
    private lateinit var myChannelAdapter: ChannelContentAdapter

    val binding: MyChannelBinding get() = _binding!!
    val viewModel: MbMyChannelViewModel get() = viewModelDelegate

    private fun showLoading() {
        binding.loadingBinding.loadingView.visibility = View.VISIBLE
        // rootView is the top of the hierarchy the loading view is attached to, so that view is
        // made visible as well.
        binding.loadingBinding.loadingView.rootView.visibility = View.VISIBLE
    }

    private fun openSecondaryTab() {
        (activity as MbMainActivity).openSecondaryTab()
    }

    private fun observeNavigation() {
        viewModel.navigationEventsLiveData.observe(viewLifecycleOwner) {
            // Only Empty triggers navigation, and every other event is ignored.
            when (it) {
                is ContentState.Empty -> openSecondaryTab()
            }
        }
    }

    private fun observeUiState() {
        viewModel.uiStateLiveData.observe(viewLifecycleOwner) {
            // EmptyChannelItem only turns loading on and leaves the other panels as they are.
            when (it) {
                is ChannelItem.ChannelItemWithData -> showContent(it.myChannelBO!!)
                is ChannelItem.ChannelHeaderItem -> showHeader(
                    it.urlHeaderImage,
                    it.title
                )
                is ChannelItem.EmptyChannelItem -> showLoading()
            }
        }
    }

    /**
     * Hides the list and loading views and shows the empty panel; each call replaces the button's
     * previous listener.
     */
    fun showHeader(
        urlHeaderImage: String,
        title: String
    ) {
        SizedImageLoader(
            binding.emptyBinding.rootHeader.headerImage,
            urlHeaderImage
        ).load()
        binding.emptyBinding.rootHeader.headerImageText.text = title
        binding.recyclerView.visibility = View.GONE
        binding.emptyBinding.root.visibility = View.VISIBLE
        binding.loadingBinding.root.visibility = View.GONE
        binding.loadingBinding.loadingView.visibility = View.GONE
        binding.emptyBinding.btnGoToStart.setOnClickListener {
            this.viewModel.resetNavigation()
        }
    }

    override val title: String get() = getString(R.string.my_channel)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned view itself.
        _binding = MyChannelBinding.inflate(inflater, container, false)
        rootView = binding.root
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding keeps the destroyed views from being held while the fragment
        // instance lives on.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are attached before viewCreated() so whatever the view model posts in response
        // reaches them.
        observeUiState()
        observeNavigation()
        viewModel.viewCreated()
    }

    fun showContent(
        myChannelBO: MyChannel
    ) {
        binding.loadingBinding.root.visibility = View.GONE
        binding.loadingBinding.root.isVisible = false
        binding.loadingBinding.loadingView.visibility = View.GONE
        binding.loadingBinding.loadingView.isVisible = false
        binding.recyclerView.visibility = View.VISIBLE
        binding.recyclerView.setHasFixedSize(true)

        // A new adapter is built on every content update, replacing the previous one along with
        // its callbacks.
        myChannelAdapter = ChannelContentAdapter(
            myChannelBO,
            ::showVideoMenu,
            ::onContainerClick, {
                showAlertDialog(it)
            },
            { video, blocked ->
                openVideoAction(video, blocked)
            })
        this.binding.recyclerView.adapter = myChannelAdapter
    }

    private fun showVideoMenu(
        video: VideoBO,
        videoPosition: Int,
        videoMenu: String
    ) {
        // The position and menu arguments are ignored, so a menu request plays the video directly.
        playVideo(video)
    }

    private fun onContainerClick(
        container: ContainerBO
    ) {
        // Container clicks have no action on this screen.
    }
}
