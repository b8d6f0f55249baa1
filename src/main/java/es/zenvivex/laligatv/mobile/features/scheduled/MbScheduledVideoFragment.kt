/*
 * Shows a scheduled video's detail screen with thumbnail, title, air date and time, countdown,
 * alert and share buttons, purchase options and a list of related videos. The fragment is a thin
 * view over MbScheduledVideoViewModel: onViewCreated registers two LiveData observers and then
 * asks the view model to load the video once the view has started. Each emitted value is routed by
 * a when to one UI method or navigation call, and click listeners only call back into the view
 * model, which answers through those same observers. All methods share the binding, which is
 * non-null only between onCreateView and onDestroyView, so UI methods reach it through binding?.
 */
package es.zenvivex.laligatv.mobile.features.scheduled

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStarted
import androidx.mediarouter.app.MediaRouteButton
import app.binding.ScheduledVideoBinding
import app.config4.ConfigStore
import app.containers.RelatedVideosAdapter
import app.extensions2.formatShortMonthDay
import app.extensions2.formatTime
import app.extensions2.isInChannelList
import app.model.CountDownScheduled
import app.player.chromecast.CastButtonInitializer
import app.scheduled.hilt.HiltScheduledFragment
import app.toolbar.ToolbarHandler
import app.ui.addFragment
import app.video.getImageUrl
import app.video.isPremium
import app.video.getSubtitle
import app.video.getVideoCode
import app.video.getVideoTypeName
import com.zenvivex.laligatv.telemetry.AnalyticsTracker
import dagger.hilt.android.AndroidEntryPoint
import es.zenvivex.laligatv.R
import es.zenvivex.laligatv.mobile.features.enums.FlowType
import es.zenvivex.laligatv.mobile.features.main.MbContainerFragment
import es.zenvivex.laligatv.mobile.features.main.MbMainActivity
import es.zenvivex.laligatv.mobile.features.purchases.MbPurchaseSubscriptionFragmentParent
import es.zenvivex.laligatv.mobile.features.purchases.VideoPurchaseFragment
import es.zenvivex.laligatv.mobile.features.purchases.product.MbProductPurchaseFragment
import es.zenvivex.laligatvott.domain.model.VideoBO
import image2.ContextImageLoader
import image2.PlainImageLoader
import rallelio.ScheduleStatusWatcher
import app.share.ShareManager
import ui.toolbar.ToolbarPresetCompact
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint
class MbScheduledVideoFragment() : HiltScheduledFragment() {
    /**
     * Scoped to this fragment by viewModels, so both observers and every click listener talk to
     * the same instance, and it outlives the view between onDestroyView and a new onCreateView.
     */
    private val viewModel: MbScheduledVideoViewModel by viewModels<MbScheduledVideoViewModel>()

    private fun observeState() {
        // Handles the navigation side: each branch hands the video to the main activity, opens a
        // purchase fragment or shares it. Observing with viewLifecycleOwner stops delivery once
        // the view is destroyed and binding is null.
        viewModel.events.observe(viewLifecycleOwner) { event ->
            when (event) {
                is ScheduleState.VideoPlayback -> getMainActivity()?.onVideoShare(event.video)
                is ScheduleState.VideoPreview -> openRegisterFlow(event.video)
                is ScheduleState.VideoDetails -> openSubscriptionFlow(event.video)
                is ScheduleState.PurchaseRequest -> openProductPurchase(event.productSku, event.video)
                is ScheduleState.Reminder -> openVideoAction(event.video, event.isFavorite)
                is ScheduleState.VideoRemoved -> shareVideo(event.video)
                is ScheduleState.VideoSelected -> openVideoPlayer(event.video)
                is ScheduleState.NoVideo -> returnToMain()
                is ScheduleState.Dismissed -> openMainMenu()
            }
        }
    }

    private fun observeEvents() {
        // Handles the UI side: each RelatedVideosState is turned into one redraw of the bound
        // views, and several states may arrive in turn for one load.
        viewModel.state.observe(viewLifecycleOwner) { state ->
            when (state) {
                is RelatedVideosState.RelatedList -> showRelatedVideosList(state.relatedVideos)
                is RelatedVideosState.PpvPrice -> showPpvWithSubscription(state.ppvPrice)
                is RelatedVideosState.PpvPurchase -> showPpvState(state.ppvPrice)
                is RelatedVideosState.Content -> showSubscriptionTag(state.video)
                is RelatedVideosState.ContentWithRelated -> bindVideoWithList(state.video, state.sortedRelatedVideos)
                is RelatedVideosState.VideoChanged -> bindVideo(state.video)
                is RelatedVideosState.Visibility -> setCountDownVisible(state.visible)
                is RelatedVideosState.TimeUpdate -> updateCountdown(state.time)
                // These states carry no data, so they are matched by equality instead of by type.
                RelatedVideosState.Error -> showButtonEvent()
                RelatedVideosState.Hidden -> binding?.labelPpv?.hidePurchaseLabel()
                RelatedVideosState.Cancel -> showOnboardingSubscription()
                RelatedVideosState.Close -> showSubscriptionRequiredState()
                RelatedVideosState.Refresh -> showCreateAlertButton()
                RelatedVideosState.Retry -> showRemoveAlertButton()
                RelatedVideosState.Loading -> hideSubscriptionTag()
                RelatedVideosState.Subscribe -> showSubscriptionRequired()
            }
        }
    }

    /**
     * Read by updatePpvTag and passed to loadVideo; bindVideo works on its own parameter and does
     * not change this field.
     */
    var video: VideoBO? = null
    private var binding: ScheduledVideoBinding? = null
    @Inject lateinit var telemetryTracker: AnalyticsTracker
    /**
     * Assigned only in showRelatedVideosList just before updateRelatedVideos reads it; reading it
     * any earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mbRelatedVideosAdapter: RelatedVideosAdapter

    private fun resumeContainerFragment() {
        // Search among all fragments currently attached to activity (not only children of this fragment)
        activity
            ?.supportFragmentManager
            ?.fragments
            ?.find { it is MbContainerFragment }
            ?.let {
                // Calls onResume directly, outside the normal lifecycle, so the container reruns
                // whatever its onResume does; if no such fragment is attached, nothing happens.
                it.onResume()
            }
    }

    /**
     * Does nothing unless both the binding and the video field are set. A premium video gets a
     * label whose state follows isInChannelList, and any other video has the label hidden.
     */
    private fun updatePpvTag() {
        binding?.let {
            video?.let { video ->
                if (video.isPremium()) {
                    it.labelPpv.updatePurchaseState(video.isInChannelList)
                } else {
                    it.labelPpv.hidePurchaseLabel()
                }
            }
        }
    }

    private fun setupListeners(video: VideoBO) {
        binding?.apply {
            // Clicks only notify the view model; the screen changes when it emits a new state or
            // event back to the observers.
            btnAlert.setOnClickListener {
                viewModel.postCastState()
            }
            btnShare.setOnClickListener {
                viewModel.postVideoInfo()
            }
            // A new watcher is created on every bind. A scheduled alert leads to enterFullscreen
            // (remove-alert button) and no alert to exitFullscreen (create-alert button).
            ScheduleStatusWatcher(video.id).apply {
                checkScheduledStatus(object: ScheduleStatusWatcher.StatusListener {
                    override fun onNotScheduled() {
                        viewModel.exitFullscreen()
                    }

                    override fun onScheduled() {
                        viewModel.enterFullscreen()
                    }

                })
            }
            // This row is shown only after showButtonEvent, which handles the Error state.
            llButtonEvent.setOnClickListener {
                viewModel.emitVideoInfo()
            }
        }
    }

    override val title: String get() {
        return ""
    }

    /**
     * updatePpvTag reads the video field, not this parameter, so the label reflects the fragment's
     * own video. setupListeners runs on every bind, replacing the click listeners and starting a
     * new status watcher.
     */
    private fun bindVideo(video: VideoBO) {
        binding?.apply {
            ContextImageLoader(ivThumbnailVideoScheduled, video.getVideoTypeName()).load()
            updatePpvTag()
            tvVideoTitle.text = video.name
            tvSportName.text = video.getVideoCode()
            description.text = video.description
            tvCompetitionName.text = video.getSubtitle()
            // Date(long) reads airDate as milliseconds since the epoch, and both labels format
            // that same instant.
            tvThumbnailDate.text = Date(video.airDate).formatShortMonthDay()
            tvThumbnailHour.text = Date(video.airDate).formatTime()
            // Visibility is only ever set to GONE here, so a matchday label hidden by one bind
            // stays hidden for later binds into the same view.
            if (video.getImageUrl().isEmpty())
                tvMatchday.visibility = View.GONE
            tvMatchday.text = video.getImageUrl()
        }
        setupListeners(video)
    }

    private fun openRegisterFlow(video: VideoBO?) {
        getMainActivity()?.openGuestSubscription(video, FlowType.REGISTER)
    }

    /**
     * Unlike openSubscriptionFlow, no tag lookup is done first, so every PurchaseRequest event
     * adds another fragment to the container.
     */
    private fun openProductPurchase(productSku: String, video: VideoBO) {
        addFragment(R.id.container, MbProductPurchaseFragment(productSku, video), "ppv_purchase_fragment")
    }

    private fun openSubscriptionFlow(video: VideoBO) {
        // Looks the tag up in the parent manager, so a repeated VideoDetails event returns early
        // instead of stacking a second subscription screen.
        val existing = parentFragmentManager.findFragmentByTag("subscription_fragment") as MbPurchaseSubscriptionFragmentParent?
        if (existing != null)
            return

        addFragment(R.id.container, VideoPurchaseFragment(video), "subscription_fragment")
    }

    private fun setupToolbar() {
        binding?.let {
            val toolbar: View = it.toolbarLayout.toolbar
            ToolbarHandler(toolbar).copyVisibility(ToolbarPresetCompact().createToolbar(toolbar))
        }
    }

    private fun setupChromecast() {
        binding?.let { binding ->
            val button: MediaRouteButton = binding.root.findViewById(R.id.toolbar_chromecast)
            CastButtonInitializer(requireActivity(), button)
        }
    }

    /**
     * Public entry that reruns the container's onResume through the same search used by back
     * handling.
     */
    fun refreshScreen() {
        resumeContainerFragment()
    }

    /**
     * Refreshes the label each time the fragment returns to the foreground, so it follows the
     * video's current isInChannelList.
     */
    override fun onResume() {
        super.onResume()
        updatePpvTag()
    }

    private fun hideSubscriptionTag() {
        binding?.root
            ?.let { it.findViewById<ImageView>(R.id.iv_subscription_tag) }
            ?.let {
                it.visibility = View.GONE
            }
    }

    private fun showSubscriptionTag(video: VideoBO) {
        binding?.let {
            // Unlike hideSubscriptionTag, a missing view here throws NullPointerException through
            // !!.
            val image = it.root.findViewById<ImageView>(R.id.iv_subscription_tag)!!
            image.visibility = View.VISIBLE
            PlainImageLoader(image, video.labelURL).load()
        }
    }

    private fun openVideoPlayer(video: VideoBO) {
        getMainActivity()?.showVideoPlayer(video, false)
    }

    private fun returnToMain() {
        getMainActivity()?.closeVideoPlayer()
    }

    private fun showOnboardingSubscription() {
        showPurchases()
        binding?.apply {
            tvPurchasesTitle.text = getString(R.string.onboarding_subscription_required_title)
            // fromHtml renders markup in the string resource; legacy mode separates block elements
            // with blank lines.
            tvPurchasesDescription.text = HtmlCompat.fromHtml(
                getString(R.string.onboarding_subscriptions_subtitle),
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )
        }
    }

    private fun showSubscriptionRequired() {
        showPurchases()
        binding?.apply {
            tvPurchasesTitle.text = getString(R.string.ppv_disabled_subscription_required_title)
            tvPurchasesDescription.text = getString(R.string.ppv_disabled_subscription_required_subtitle)
            // Set after showPurchases, so this state hides the subscription button whatever the
            // config flag says.
            btnBuySubscription.isVisible = false
        }
    }

    /**
     * Listeners are attached again on each emission, replacing the previous ones; ppvPrice is
     * inserted as the format argument of the button text.
     */
    private fun showPpvWithSubscription(ppvPrice: String) {
        showPurchases()
        binding?.apply {
            btnBuyPpv.setOnClickListener {
                viewModel.buyPPVButtonClicked()
            }
            btnBuySubscription.setOnClickListener {
                viewModel.buySubscriptionButtonClicked()
            }
            btnSeparator.isVisible = true
            btnBuyPpv.isVisible = true
            tvPpvButton.text = getString(R.string.inapp_purchases_ppv_button, ppvPrice)
            tvPurchasesTitle.text = getString(R.string.inapp_subscription_ppv_title)
            tvPurchasesDescription.text = getString(R.string.content_subscription_required_subtitle)
        }
    }

    private fun showPpvState(ppvPrice: String) {
        showPurchases()
        binding?.apply {
            btnBuyPpv.setOnClickListener {
                viewModel.buyPPVButtonClicked()
            }
            btnBuyPpv.isVisible = true
            // Overrides the config-driven visibility from showPurchases, so only the PPV option
            // remains; the description is hidden here and no other method in this class shows it
            // again.
            btnBuySubscription.isVisible = false
            tvPurchasesDescription.isVisible = false
            tvPpvButton.text = getString(R.string.inapp_purchases_ppv_button, ppvPrice)
            tvPurchasesTitle.text = getString(R.string.inapp_purchases_ppv_title)
        }
    }

    private fun showSubscriptionRequiredState() {
        showPurchases()
        binding?.apply {
            tvPurchasesTitle.text = getString(R.string.onboarding_subscription_required_title)
            tvPurchasesDescription.text = getString(R.string.content_subscription_required_subtitle)
            btnBuySubscription.setOnClickListener {
                viewModel.buySubscriptionButtonClicked()
            }
        }
    }

    /**
     * Every purchase-panel method calls this first to open the panel, then may override the
     * subscription button visibility it sets.
     */
    private fun showPurchases() {
        binding?.apply {
            llPurchases.isVisible = true
            // The subscription button's visibility follows the ConfigStore.adRefreshMax flag.
            btnBuySubscription.isVisible = ConfigStore.adRefreshMax
        }
    }

    private fun shareVideo(video: VideoBO) {
        // Skips sharing when the fragment is not attached to an activity.
        if (activity != null) {
            shareManager.shareVideo(video)
        }
    }

    private fun setCountDownVisible(isVisible: Boolean) {
        // Also hidden by showButtonEvent, so a later Visibility state can bring the countdown
        // back.
        binding?.llCountDown?.isVisible = isVisible
    }

    private fun updateCountdown(time: CountDownScheduled) {
        binding?.apply {
            // Each unit arrives already as text from CountDownScheduled; updates keep arriving
            // until cancelCountdown runs in onDestroyView.
            tvDay.text = time.days
            tvHour.text = time.hours
            tvMinuts.text = time.minutes
            tvSeconds.text = time.seconds
        }
    }

    private fun showButtonEvent() {
        binding?.apply {
            // Replaces the countdown and the alert and share row with the single event button.
            llCountDown.isVisible = false
            llAlertShare.isVisible = false
            llButtonEvent.isVisible = true
        }
    }

    private fun showRemoveAlertButton() {
        binding?.apply {
            // The Retry state uses this filled style and the Refresh state uses the outlined one
            // in showCreateAlertButton; each call sets background, icon, text and color, so either
            // fully replaces the other.
            btnAlert.background = ContextCompat.getDrawable(requireContext(), R.drawable.square_live)
            imageAlert.setImageResource(R.drawable.ic_alert_fill)
            textAlert.text = getString(R.string.live_remove_alert_button)
            textAlert.setTextColor(ContextCompat.getColor(requireContext(), R.color.on_brand_secondary_1))
        }
    }

    private fun showCreateAlertButton() {
        binding?.apply {
            btnAlert.background = ContextCompat.getDrawable(requireContext(), R.drawable.square_white_stroke)
            imageAlert.setImageResource(R.drawable.ic_alert_outline)
            textAlert.text = getString(R.string.live_create_alert_button)
            textAlert.setTextColor(ContextCompat.getColor(requireContext(), R.color.brand_neutral_10))
        }
    }

    private fun showRelatedVideosList(videos: List<VideoBO>) {
        binding?.let { binding ->
            requireActivity().runOnUiThread {
                binding.rvRelatedVideos.apply {
                    setHasFixedSize(true)
                    binding.relatedTitle.isVisible = true
                    binding.rvRelatedVideos.isVisible = true
                }
            }
            // A new adapter is built on every list emission. A row click passes its position,
            // converted to Int, to selectUpNextVideo, and the options button passes the row's
            // video to postVideoSelected.
            mbRelatedVideosAdapter = RelatedVideosAdapter(
                videos,
                onViewClicked = { _, position ->
                    viewModel.selectUpNextVideo(position.toInt())
                },
                onMoreOptionsClicked = { video ->
                    viewModel.postVideoSelected(video)
                }
            )
        }
        updateRelatedVideos(videos)
    }

    private fun updateRelatedVideos(videos: List<VideoBO>) {
        // The list given to the constructor is assigned again, then the adapter is attached on the
        // main thread and notifyDataSetChanged redraws every row.
        mbRelatedVideosAdapter.videos = videos
        requireActivity().runOnUiThread {
            binding?.rvRelatedVideos?.adapter = mbRelatedVideosAdapter
            mbRelatedVideosAdapter.notifyDataSetChanged()
        }
    }

    private fun bindVideoWithList(video: VideoBO, videos: List<VideoBO>) {
        // The header is bound before the list, so both come from the same emission.
        bindVideo(video)
        showRelatedVideosList(videos)
    }

    /**
     * A null activity gives null and the call is skipped; an activity of any other type throws
     * ClassCastException.
     */
    private fun openMainMenu() {
        (activity as MbMainActivity?)?.showPurchasesPausedDialog()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View {
        binding = ScheduledVideoBinding.inflate(inflater, container, false).also {
            // rootView is set to the same root before the toolbar and cast button look up their
            // views.
            rootView = it.root
        }
        setupToolbar()
        setupChromecast()
        // Back first reruns the container's onResume, then pops the parent manager's back stack if
        // it has entries. Otherwise the callback disables itself and dispatches back again, so the
        // next handler or the activity default runs; without isEnabled = false the dispatcher
        // would call this same callback again.
        onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                resumeContainerFragment()
                if (parentFragmentManager.backStackEntryCount > 0) {
                    parentFragmentManager.popBackStack()
                } else {
                    isEnabled = false
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                }
            }
        }
        // Registered with viewLifecycleOwner, so the dispatcher drops it when the view is
        // destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, onBackPressedCallback)
        return binding!!.root
    }

    @Inject lateinit var shareManager: ShareManager
    lateinit var onBackPressedCallback: OnBackPressedCallback

    constructor(video: VideoBO) : this() {
        this.video = video
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both observers are tied to viewLifecycleOwner. LiveData keeps only its latest value, so the
        // video is loaded once the view has started and the observers see every state in turn.
        observeEvents()
        observeState()
        // withStarted suspends until the view lifecycle reaches STARTED and then runs the block
        // once; launching in lifecycleScope cancels it if the view is destroyed first.
        viewLifecycleOwner.lifecycleScope.launch { viewLifecycleOwner.withStarted { viewModel.loadVideo(video, requireActivity()) } }
    }

    override fun onDestroyView() {
        // The countdown and back callback are stopped before the binding is cleared, and callbacks
        // that arrive later see a null binding and do nothing.
        viewModel.cancelCountdown()
        onBackPressedCallback.remove()
        super.onDestroyView()
        binding = null
    }
}
