/*
 * Shows a non-cancelable bottom sheet for guests with a configured image and localized title, and
 * connects it to a view model and three caller-supplied callbacks. Button clicks and sheet state
 * changes go to the view model, and its state LiveData comes back through handleState, which picks
 * the callback to run. onViewCreated sets things up in order: it reports the screen, starts
 * observing, attaches listeners, then binds content. The sheet behavior is configured only after
 * the first layout pass, when the dialog's sheet container can be found.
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
import app.binding.SubscriptionsSheetBinding
import app.extensions2.getLocalizedDtoText
import app.sheet.base.BaseSheetDialog
import es.zenvivex.laligatv.R.id as ViewIds
import config.AppConfigProvider
import imageloading.ImageLoader
import imageloading.ImageRequest

class MbSubscriptionGuestSheetDialog(
    val onClose:() -> Unit,
    val onSubscribe:() -> Unit,
    val onLogIn:() -> Unit
) : BaseSheetDialog() {

    private val viewModel: MbSubscriptionGuestSheetDialogViewModel by viewModels()

    private lateinit var binding: SubscriptionsSheetBinding

    private fun observeState() {
        // Observing with viewLifecycleOwner stops delivery once the view is destroyed, so
        // handleState never touches a dead binding.
        viewModel.state.observe(viewLifecycleOwner, ::handleState)
    }

    private fun handleState(state: RatingSheetState) {
        // Only Submit dismisses the dialog; Dismissed and Opened just run their callback and leave
        // the sheet showing.
        when (state) {
            is RatingSheetState.Dismissed -> onLogIn.invoke()
            is RatingSheetState.Opened -> onSubscribe.invoke()
            is RatingSheetState.Submit -> {
                dismiss()
                onClose.invoke()
            }
        }
    }

    /**
     * Sets up the bottom sheet dialog, including expanding the dialog.
     */
    private fun setupBottomSheet() {
        // Needs a non-null BottomSheetDialog whose layout is already done, which is why this runs
        // from the global layout listener.
        val bottomSheet = (dialog as BottomSheetDialog?)!!.findViewById<FrameLayout>(ViewIds.design_bottom_sheet)
        val behavior = BottomSheetBehavior.from(bottomSheet!!)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        behavior.peekHeight = 0
        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Passes each raw BottomSheetBehavior state constant to the view model, which
                // decides what it means.
                viewModel.onStateChanged(newState)
            }
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SubscriptionsSheetBinding.inflate(inflater, container, false)
        return binding.root
    }

    private fun setupListeners() {
        // Runs once, after the first layout pass, when the dialog and its sheet container exist.
        requireView().viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removing the listener first keeps later layout passes from setting up the
                // behavior again and stacking extra callbacks.
                requireView().viewTreeObserver.removeOnGlobalLayoutListener(this)
                setupBottomSheet()
            }
        })

        binding.subscribeButton.setOnClickListener {
            viewModel.clickSubscribe()
        }

        binding.cancelIcon.setOnClickListener {
            viewModel.dismiss()
        }

        binding.loginButton.setOnClickListener {
            viewModel.clickLogin()
        }
    }

    private fun bindContent() {
        // With cancelling turned off, back presses and outside taps don't close the sheet, so
        // closing goes through the view model.
        isCancelable = false

        ImageLoader.load(
            ImageRequest(
                binding.subscriptionsImage,
                AppConfigProvider.config.images.subscriptionNeededDialog.getLocalizedDtoText()
            )
        )

        binding.title.text = AppConfigProvider
            .config.texts.subscriptionsRequired.getLocalizedDtoText()

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.onScreenShown()
        observeState()
        setupListeners()
        bindContent()
    }

}
