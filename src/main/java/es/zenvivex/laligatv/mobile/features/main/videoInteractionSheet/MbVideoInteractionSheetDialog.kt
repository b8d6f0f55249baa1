/*
 * Shows a bottom sheet of actions for a single video and routes each tap through
 * MbVideoInteractionSheetViewModel. Click listeners call the view model, and two LiveData streams
 * come back. The last-action stream either dismisses the sheet or forwards the video to the
 * playback listener, the bottom-sheet listener and the main activity. The check stream sets the
 * icons, labels and visibility of the alert and favorite rows. The binding exists only between
 * onCreateView and onDestroyView, and both observers are bound to viewLifecycleOwner.
 */
package es.zenvivex.laligatv.mobile.features.main.videoInteractionSheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.binding.BottomSheetMainBinding
import app.favorites.BottomSheetListener
import app.listeners.VideoPlaybackListener
import app.video.isLiveNow
import es.zenvivex.laligatv.R
import es.zenvivex.laligatv.mobile.features.main.MbMainActivity
import es.zenvivex.laligatvott.domain.model.VideoBO
import app.sheet.base.BaseSheetDialog

class MbVideoInteractionSheetDialog(
    val mainActivity: MbMainActivity?,
    val onVideoActionPressed: VideoPlaybackListener?,
    val onNotificationClickFromBottomSheet: BottomSheetListener?,
    val video: VideoBO?,
    val enableTabRedirection: Boolean
) : BaseSheetDialog() {

    /**
     * The no-argument constructor passes nulls and false. Every use of these properties goes
     * through ?. or let, so a dialog built this way fires no callbacks and loads no state.
     */
    constructor() : this(null, null, null, null, false)

    private var _binding: BottomSheetMainBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null outside
     * that window.
     */
    val binding get() = _binding!!
    val viewModel: MbVideoInteractionSheetViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = BottomSheetMainBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the reference is dropped here to stop it from
        // holding the destroyed view hierarchy.
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        // The sheet container is the parent of the fragment's root view, and it is the view that
        // carries the BottomSheetBehavior. Forcing STATE_EXPANDED opens the sheet fully instead of
        // at its peek height.
        val bottomSheetView = requireView().parent as View
        val behaviour = BottomSheetBehavior.from(bottomSheetView)
        behaviour.state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both observers are attached before the load starts. The load runs only when a video was
        // passed in.
        observeActionState()
        observeCheckState()
        setupClickListeners()
        video?.let { viewModel.loadVideoState(it) }
    }

    fun observeActionState() {
        viewModel.getLastAction().observe(viewLifecycleOwner) { state ->
            when (state) {
                // Idle closes the dialog. Every other action leaves it open.
                VideoInteractionState.Idle -> dismiss()
                VideoInteractionState.ShareRequested -> video?.let { onVideoActionPressed?.onVideoFavorite(it) }
                VideoInteractionState.FavoriteAdded -> onFavoriteAdded()
                VideoInteractionState.FavoriteRemoved -> onFavoriteRemoved()
                VideoInteractionState.ChannelAdded -> video?.let { onVideoActionPressed?.onVideoOpen(it, enableTabRedirection) }
                VideoInteractionState.ChannelRemoved -> video?.let { onVideoActionPressed?.onVideoRemove(it) }
            }
        }
    }

    private fun observeCheckState() {
        viewModel.getCheckState().observe(viewLifecycleOwner) { state ->
            when (state) {
                CheckState.Favorited -> showAlertActive()
                CheckState.NotFavorited -> showFavoriteActive()
                CheckState.FavoriteError -> showAlertInactive()
                CheckState.Unavailable -> showFavoriteInactive()
                CheckState.MyChannelVideo -> hideFavorite()
                is CheckState.ChannelStatus -> updateChannelStatus(state.hasMyChannel)
            }
        }
    }

    fun onFavoriteAdded() {
        onNotificationClickFromBottomSheet?.onFavoriteAdded()
        video?.let { mainActivity?.addScheduledVideo(it) }
    }

    fun onFavoriteRemoved() {
        onNotificationClickFromBottomSheet?.onFavoriteRemoved()
        video?.let { mainActivity?.toggleScheduledVideo(it) }
    }

    fun setupClickListeners() {
        binding.llShareVideo.setOnClickListener { viewModel.showShareAction() }
        binding.llCancel.setOnClickListener { viewModel.resetActionState() }
        binding.addAlert.setOnClickListener { viewModel.toggleFavorite() }
        binding.addFavorite.setOnClickListener { viewModel.toggleMyChannel() }
    }

    fun showAlertActive() {
        binding.alertStatusIcon.setImageResource(R.drawable.ic_alert_active)
        binding.alertStatusText.text = getString(R.string.live_remove_alert_button)
    }

    fun showFavoriteActive() {
        binding.favoriteStatusIcon.setImageResource(R.drawable.ic_favorite)
        binding.favoriteStatusText.text = getString(R.string.delete_favorite)
    }

    fun hideFavorite() {
        binding.addFavorite.visibility = View.GONE
        // The alert row is shown only while the video is not live. With a null video, the row
        // keeps whatever visibility it already had.
        video?.let { binding.addAlert.isVisible = !it.isLiveNow() }
    }

    fun showAlertInactive() {
        binding.alertStatusIcon.setImageResource(R.drawable.ic_alert_outline)
        binding.alertStatusText.text = getString(R.string.live_create_alert_button)
    }

    fun showFavoriteInactive() {
        binding.favoriteStatusIcon.setImageResource(R.drawable.ic_favorite_outline)
        binding.favoriteStatusText.text = getString(R.string.add_favorite)
    }

    fun updateChannelStatus(hasMyChannel: Boolean) {
        // A ChannelStatus update always hides the alert row. The favorite row stays visible only
        // when hasMyChannel is true.
        binding.addFavorite.isVisible = hasMyChannel
        binding.addAlert.isVisible = false
    }
}
