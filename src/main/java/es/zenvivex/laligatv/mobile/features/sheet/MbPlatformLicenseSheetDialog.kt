/*
 * Shows a bottom sheet whose closing always goes through its view model. The close button and the
 * sheet's state changes both reach the view model, which emits a dismiss event. The fragment
 * answers that event by invoking the close callback and then dismissing itself. After the first
 * layout pass, the sheet is forced fully expanded with a zero peek height. The view binding exists
 * only between onCreateView and onDestroyView.
 */
package es.zenvivex.laligatv.mobile.features.sheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.fragment.app.viewModels
import app.binding.SheetPlatformLicenseBinding
import app.sheet.base.BaseSheetDialog
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import es.zenvivex.laligatv.R

/**
 * The close callback runs right before dismiss, once for each dismiss event delivered to the
 * observer.
 */
class MbPlatformLicenseSheetDialog(private val close: () -> Unit) : BaseSheetDialog() {

    /**
     * Non-null only while the view exists, so every access uses safe calls.
     */
    private var binding: SheetPlatformLicenseBinding? = null
    private val viewModel by viewModels<MbPlatformLicenseSheetDialogViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = SheetPlatformLicenseBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Screen tracking starts independently of the observers set up next.
        viewModel.checkUserAndTrack()
        observeDismissEvent()
        setupCloseButton()
        addLayoutListener(view)
    }

    private fun observeDismissEvent() {
        // Bound to the view lifecycle, so events stop arriving once the view is destroyed.
        viewModel.dismissEvent.observe(viewLifecycleOwner) {
            closeAndDismiss(it)
        }
    }

    private fun addLayoutListener(view: View) {
        // Runs once, after the first layout pass; the listener then removes itself.
        view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                setupBottomSheet()
            }
        })
    }

    private fun setupBottomSheet() {
        // The dialog and its design_bottom_sheet container only exist once layout has run, which
        // is why this is deferred to the layout listener.
        val bottomSheetDialog = dialog as BottomSheetDialog
        val bottomSheet = bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)

        val behavior = BottomSheetBehavior.from(bottomSheet!!).apply {
            state = BottomSheetBehavior.STATE_EXPANDED
            // With no peek height, collapsing leaves nothing visible, and the view model treats
            // STATE_COLLAPSED as a dismissal.
            peekHeight = 0
        }

        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Every new state is forwarded, and the view model filters it.
                viewModel.onSheetStateChanged(newState)
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })
    }

    private fun closeAndDismiss(isDismissToCloseAll: Boolean) {
        // The caller's callback runs while the fragment is still shown, before dismiss starts
        // removing it.
        close()
        dismiss()
    }

    private fun setupCloseButton() {
        binding?.closeImageView?.setOnClickListener {
            onCloseClicked(it)
        }
    }

    private fun onCloseClicked(view: View) {
        // Routed through the view model so that the button and the collapse gesture share one
        // dismissal path.
        viewModel.requestDismiss()
    }

}
