/*
 * Shows the continue-watching screen over the player. onCreate loads the video from the arguments
 * into the view model, and onViewCreated wires the observers, click listeners and a motion layout
 * listener before requesting the header. Clicks go to the view model and come back as events:
 * continue and restart call the host's callbacks, and dismiss plays a swipe on the parent player's
 * motion layout, whose state then fades the controls in or out.
 */
package es.zenvivex.laligatv.mobile.features.player.continueWatching

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.binding.ContinueWatchingFragmentBinding
import es.zenvivex.laligatv.R
import es.zenvivex.laligatv.mobile.features.player.MbVideoPlayerFragment
import es.zenvivex.laligatv.mobile.features.player.SingleViewTouchableMotionLayout
import es.zenvivex.laligatvott.domain.model.VideoBO
import app.player.StateListener
import image2.PlainImageLoader
import app.util3.fadeInWithEnd
import app.util3.fadeOut

class MbContinueWatchingFragment : Fragment() {

    /**
     * These are set only in newInstance and are not kept in the arguments bundle. handleEvent
     * invokes them, so a continue or restart event before they are set throws.
     */
    private lateinit var onContinueWatchingCallback: () -> Unit
    private lateinit var onRestartWatchingCallback: () -> Unit

    private var binding: ContinueWatchingFragmentBinding? = null
    /**
     * Non-null only between onCreateView and onDestroyView; the !! throws if called outside that
     * window.
     */
    private fun getBinding() = binding!!

    private val viewModel = viewModels<ContinueWatchingViewModel>()
    private fun getViewModel() = viewModel.value

    /**
     * Lazy, so the parent lookup runs on first use in onViewCreated, while attached. The cast
     * requires this fragment to be a child of MbVideoPlayerFragment.
     */
    private val motionLayout: Lazy<SingleViewTouchableMotionLayout> = lazy {
        val parentFragment = parentFragment as MbVideoPlayerFragment
        parentFragment.getSingleViewTouchableMotionLayout()
    }
    private fun getMotionLayout() = motionLayout.value

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = ContinueWatchingFragmentBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        // Unregisters the listener added in onViewCreated, since its handlers call getBinding and
        // would throw once binding is null.
        getMotionLayout().removeCallback(transitionListener)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = requireArguments()

        // API 33 and later use the typed getSerializable; older versions use the untyped call with
        // a safe cast, so a missing or wrong-typed value gives null.
        val video: VideoBO? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getSerializable(VIDEO_BUNDLE_PARAM, VideoBO::class.java)
        } else {
            @Suppress("DEPRECATION")
            bundle.getSerializable(VIDEO_BUNDLE_PARAM) as? VideoBO
        }

        video?.let {
            getViewModel().loadVideo(it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are bound to viewLifecycleOwner so they stop with the view; showHeaderImage
        // runs last, and its state reaches the observer once the view is started.
        observeHeaderState()
        observeEvents()
        setClickListeners()
        registerTransitionListener()
        getViewModel().showHeaderImage()
    }

    private fun observeHeaderState() {
        getViewModel().headerState.observe(viewLifecycleOwner) { state -> handleHeaderState(state) }
    }

    private fun observeEvents() {
        getViewModel().events.observe(viewLifecycleOwner) { event -> handleEvent(event) }
    }

    private fun setClickListeners() {
        getBinding().btnContinueWatching.setOnClickListener { onContinueButtonClick() }
        getBinding().btnRestartWatching.setOnClickListener { onRestartButtonClick() }
        getBinding().btnMinimize.setOnClickListener { onDismissButtonClick() }
    }

    private fun registerTransitionListener() {
        getMotionLayout().addCallback(transitionListener)
    }

    private fun onContinueButtonClick() {
        getViewModel().onContinueClick()
    }

    private fun onRestartButtonClick() {
        getViewModel().onRestartClick()
    }

    private fun onDismissButtonClick() {
        getViewModel().onDismissClick()
    }

    private fun handleHeaderState(state: HeaderState) {
        when (state) {
            is HeaderState.ShowHeaderImg -> loadHeaderImage(state.imgUrl)
        }
    }

    /**
     * Continue and restart go to the host through the callbacks; dismiss is handled here by
     * animating the shared motion layout.
     */
    private fun handleEvent(event: ContinueWatchingEvent) {
        when (event) {
            ContinueWatchingEvent.ContinueClicked -> {
                onContinueWatchingCallback.invoke()
            }

            ContinueWatchingEvent.RestartClicked -> {
                onRestartWatchingCallback.invoke()
            }

            ContinueWatchingEvent.DismissClicked -> {
                playSwipeTransition()
            }
        }
    }

    private fun loadHeaderImage(imgUrl: String) {
        PlainImageLoader(getBinding().headerImage, imgUrl).load()
    }

    private fun setupViewOnMotionLayoutStart() {
        showGroup()
    }

    private fun setupViewOnMotionLayoutEnd() {
        hideGroup()
    }

    private fun hideGroup() {
        getBinding().group.fadeOut()
    }

    private fun showGroup() {
        getBinding().group.fadeInWithEnd()
    }

    private fun playSwipeTransition() {
        // The transition must be selected before transitionToEnd, so that the swipe is the one
        // animated.
        getMotionLayout().setTransition(R.id.transition_swipe)
        getMotionLayout().transitionToEnd()
    }

    // Shows the controls only while the motion layout rests in its start state
    private val transitionListener = object : StateListener {
        override fun onStateChanged(id: Int) {
            onTransitionCompleted(id)
        }
    }

    /**
     * Example: after dismiss, the swipe ends in a state whose id is not R.id.start, so the group
     * fades out; a return to R.id.start fades it back in.
     */
    private fun onTransitionCompleted(id: Int) {
        when (id) {
            R.id.start -> setupViewOnMotionLayoutStart()
            else -> setupViewOnMotionLayoutEnd()
        }
    }

    companion object {

        /**
         * Key shared by newInstance, which stores the video as a Serializable, and onCreate, which
         * reads it back.
         */
        private const val VIDEO_BUNDLE_PARAM = "video_bundle_param"

        /**
         * Use this factory method to create a new instance of this fragment.
         *
         * @return A new instance of fragment MbContinueWatchingFragment.
         */
        fun newInstance(
            videoBO: VideoBO,
            onClickContinueWatching: () -> Unit,
            onClickRestartWatching: () -> Unit,
        ) = MbContinueWatchingFragment().apply {
            arguments = bundleOf(VIDEO_BUNDLE_PARAM to videoBO)
            this.onContinueWatchingCallback = onClickContinueWatching
            this.onRestartWatchingCallback = onClickRestartWatching
        }
    }
}
