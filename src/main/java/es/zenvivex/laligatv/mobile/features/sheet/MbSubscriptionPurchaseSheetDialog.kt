/*
 * Shows a bottom sheet saying a subscription is needed to watch a video, with an image and title
 * from the app config. The cancel icon, the subscribe button, the back press and sheet state
 * changes all go to the view model, not to this class. The sheet only reacts to the view model's
 * state: it runs one of the two caller-supplied callbacks and then dismisses itself. The binding
 * exists only between onCreateView and onDestroyView, so each use of it goes through a null-safe
 * call.
 */
package es.zenvivex.laligatv.mobile.features.sheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.fragment.app.viewModels
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import es.zenvivex.laligatv.R
import es.zenvivex.laligatvott.domain.model.VideoBO
import app.sheet.base.SubscriptionPurchaseSheetBase
import app.binding.SubscriptionSheetBinding2
import app.extensions2.getLocalizedDtoText
import app.extensions2.setOnBackPressedListener
import config.AppConfigProvider
import imageloading.loadImage
import imageloading.ImageRequest

class MbSubscriptionPurchaseSheetDialog(private var video: VideoBO) : SubscriptionPurchaseSheetBase() {

    private val viewModel: MbSubscriptionPurchaseSheetDialogViewModel by viewModels()
    private var binding: SubscriptionSheetBinding2? = null

    // Callbacks
    private var onCloseCallback: () -> Unit = ::emptyAction
    /**
     * Both callbacks stay no-ops unless the three-argument constructor sets them.
     */
    private var onSubscribeCallback: () -> Unit = ::emptyCallback

    // Secondary constructor with callbacks
    constructor(
        video: VideoBO,
        close: () -> Unit,
        subscribe: () -> Unit,
    ) : this(video) {
        this.onCloseCallback = close
        this.onSubscribeCallback = subscribe
        this.video = video
    }

    private fun emptyAction(): Unit = Unit
    private fun emptyCallback(): Unit = Unit


    /* -------------------------------------------------------------------------- */
    /*                              Lifecycle                                     */
    /* -------------------------------------------------------------------------- */

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The view is inflated with attachToParent false, because the dialog attaches the returned
        // root itself.
        binding = SubscriptionSheetBinding2.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding lets the old view hierarchy go once the view is destroyed, while
        // the fragment object may live on.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // The listener is set in onResume, so a back press takes the same view model path as the
        // cancel icon.
        setOnBackPressedListener {
            onPrimaryAction()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The view model gets the video name before the state observer is attached.
        viewModel.onViewCreated(video.name)

        setupListeners()
        observeState()

        bindContent()
    }

    private fun setupListeners() {
        // The listener removes itself, so configureBottomSheet runs once, after the first layout
        // pass, and adds one state callback.
        requireView().viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                requireView().viewTreeObserver.removeOnGlobalLayoutListener(this)
                configureBottomSheet()
            }
        })

        binding?.apply {
            cancelIcon.setOnClickListener { viewModel.dismiss() }
            // The button only notifies the view model; the callback runs later, from the resulting
            // state.
            subscribeButton.setOnClickListener { viewModel.onSubscribeClicked() }
        }
    }

    private fun configureBottomSheet() {
        val dialog = (dialog as BottomSheetDialog?)!!
        val sheet = dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
        val behavior = BottomSheetBehavior.from(sheet)

        // The sheet opens fully expanded, and a peek height of 0 leaves no partly visible
        // collapsed state.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        behavior.peekHeight = 0
        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Every state change, including hidden or collapsed, is forwarded so the view
                // model can decide whether to emit a closing state.
                viewModel.onStateChanged(newState)
            }
            override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit
        })
    }

    private fun observeState() {
        // Observing with viewLifecycleOwner stops updates when the view is destroyed, before the
        // binding is cleared.
        viewModel.state.observe(viewLifecycleOwner) { state ->
            handleState(state)
        }
    }

    private fun handleState(state: OfferSheetState) {
        when (state) {
            is OfferSheetState.Accept -> {
                onCloseCallback()
                // The callback runs before dismiss, so the caller is notified while the sheet is
                // still attached.
                dismiss()
            }

            is OfferSheetState.Decline -> {
                onSubscribeCallback()
                dismiss()
            }
        }
    }

    private fun onPrimaryAction() {
        viewModel.dismiss()
    }

    private fun bindContent() {
        binding?.apply {
            // The image address comes from a localized config entry, so each locale can show its
            // own image.
            val imageUrl = AppConfigProvider.config.images.subscriptionNeededDialog.getLocalizedDtoText()
            loadImage(ImageRequest(sheetImage, imageUrl))
            title.text = AppConfigProvider.config.texts.subscriptionsRequired.getLocalizedDtoText()
        }
    }

}
