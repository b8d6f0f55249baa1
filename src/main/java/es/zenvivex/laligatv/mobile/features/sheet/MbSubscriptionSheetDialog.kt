/*
 * Shows the subscription-required sheet with an image and three texts from the localized app
 * config, and renders the footer from HTML. onViewCreated runs its steps in a set order: it
 * records the screen, subscribes to the close event before any listener can fire it, wires the
 * listeners, fills the content and then the back handler. Sheet behaviour is set up only after the
 * first layout, and every close source ends in the view model's single close event.
 */
package es.zenvivex.laligatv.mobile.features.sheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.core.text.HtmlCompat
import androidx.fragment.app.viewModels
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.binding.SubscriptionSheetBinding
import app.extensions2.getLocalizedDtoText
import app.extensions2.setOnBackPressedListener
import app.sheet.base.BaseSheetDialog
import es.zenvivex.laligatv.R
import image2.ContextImageLoader
import config.AppConfigProvider
import imageloading.ImageLoader

/**
 * Bottom sheet saying a subscription is required. Cancel, back and dragging it down all go through
 * the view model's close event, which calls close, then dismisses. Made again by the system with
 * the no-argument constructor, close does nothing and the sheet still dismisses.
 */
class MbSubscriptionSheetDialog(
    private val close: () -> Unit = {},
) : BaseSheetDialog() {

    // The instance is scoped to this fragment, so it outlives configuration changes while the view
    // and binding are rebuilt.
    private val viewModel: MbSubscriptionSheetDialogViewModel by viewModels()
    // This is non-null only between onCreateView and onDestroyView, and every use goes through a
    // safe call, so calls made after the view is gone do nothing.
    private var binding: SubscriptionSheetBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = SubscriptionSheetBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releasing it stops the fragment from holding the destroyed view hierarchy.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.trackViewCreated()
        // Because it is tied to viewLifecycleOwner, the observer is dropped with the view and a
        // new one is added for each new view.
        observeCloseEvents()
        setupListeners(view)
        bindContent()
        // Back uses the same path as the cancel button, so close runs before the dismiss.
        setOnBackPressedListener { viewModel.requestClose() }
    }

    private fun setupListeners(view: View) {
        // Fires after the first layout pass, then removes itself so the sheet settings are applied
        // once.
        view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                configureBottomSheet()
            }
        })
        binding?.llCancel?.setOnClickListener { viewModel.requestClose() }
    }

    private fun observeCloseEvents() {
        viewModel.closeEvents.observe(viewLifecycleOwner) {
            close()
            dismiss()
        }
    }

    private fun configureBottomSheet() {
        // The !! throws if the fragment has no dialog or the dialog is not a BottomSheetDialog.
        val dialog = (dialog as BottomSheetDialog?)!!
        // This is the Material frame that wraps the inflated content, and its behaviour controls
        // the sheet's state.
        val sheet = dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
        BottomSheetBehavior.from(sheet).apply {
            this.state = BottomSheetBehavior.STATE_EXPANDED
            // With a peek height of 0, dragging down settles in STATE_COLLAPSED with nothing
            // visible, and the view model treats that as a close.
            this.peekHeight = 0
            this.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    viewModel.onSheetStateChanged(newState)
                }

                // Slide offsets are ignored because only settled states matter.
                override fun onSlide(bottomSheet: View, slideOffset: Float) {}
            })
        }
    }

    private fun bindContent() {
        binding?.let {
            ImageLoader.load(
                ContextImageLoader(
                    it.ivBottomsheetSubscriptionsImage,
                    AppConfigProvider.config.images.subscriptionNeededDialog.getLocalizedDtoText(),
                ),
            )
            it.tvSheetdialogSubscriptionsTitle.text = AppConfigProvider.config.texts.subscriptionsRequired.getLocalizedDtoText()
            it.tvSheetdialogSubscriptionsSubtitle.text = AppConfigProvider.config.texts.subscriptionsUpgradeToPlus.getLocalizedDtoText()
            // Legacy mode separates block-level HTML elements with blank lines.
            it.tvBottomsheetSubscriptionsFooter.text = HtmlCompat.fromHtml(
                AppConfigProvider.config.texts.subscriptionsWebRedirection.getLocalizedDtoText(),
                HtmlCompat.FROM_HTML_MODE_LEGACY,
            )
        }
    }
}
