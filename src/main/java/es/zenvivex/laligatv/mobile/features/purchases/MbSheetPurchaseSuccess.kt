/*
 * Shows a bottom sheet dialog after a purchase succeeds and closes it when the view model reports
 * a sheet state. The view is inflated through a binding, then the fragment observes the view
 * model's sheet state, wires the two buttons to view model calls and waits for the first layout to
 * set up the sheet behavior. From then on, each behavior state change is passed to the view model.
 * Any value it emits runs the close callback and dismisses the dialog.
 */
package es.zenvivex.laligatv.mobile.features.purchases

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.fragment.app.viewModels
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.product.list.BaseSheetPurchaseSuccessSheet
import app.product.list.SheetStateViewModel
import app.binding.PurchaseSuccessSheetBinding
import es.zenvivex.laligatv.R

class MbSheetPurchaseSuccess(
    private val close: () -> Unit,
) : BaseSheetPurchaseSuccessSheet() {
    private val viewModel: SheetStateViewModel by viewModels()
    /**
     * Set in onCreateView and cleared in onDestroyView; the safe-call access means clicks after
     * the view is gone do nothing.
     */
    private var binding : PurchaseSuccessSheetBinding? = null

    private fun observeResult() {
        // Bound to viewLifecycleOwner, so the observer stops when the view is destroyed, not when
        // the fragment is.
        viewModel.sheetState.observe(viewLifecycleOwner, ::closeOnResult)
    }

    private fun setClickListeners() {
        binding?.apply {
            minimizedClose.setOnClickListener(::onMinimizedCloseClick)
            continueButton.setOnClickListener(::onContinueClick)
        }
    }

    private fun addLayoutListener(view: View) {
        // Configuration waits for the first layout pass so the dialog's sheet container can be found.
        view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removed before configuring so the setup runs once rather than on every later
                // layout pass.
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                configureBottomSheet()
            }
        })
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = PurchaseSuccessSheetBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView, so the binding used by setClickListeners is already set.
        observeResult()
        setClickListeners()
        addLayoutListener(view)
    }

    private class BottomSheetStateListener(
        val success: MbSheetPurchaseSuccess,
    ) : BottomSheetBehavior.BottomSheetCallback() {
        override fun onSlide(bottomSheet: View, slideOffset: Float) {}

        override fun onStateChanged(bottomSheet: View, newState: Int) {
            // Passes the raw BottomSheetBehavior state constant, such as STATE_EXPANDED,
            // unchanged.
            success.viewModel.onStateChanged(newState)
        }
    }

    /**
     * The emitted value is ignored; the callback runs before the dialog is dismissed.
     */
    private fun closeOnResult(restoreResult : Boolean) {
        close()
        this.dismiss()
    }

    private fun onMinimizedCloseClick(view: View) {
        viewModel.expandSheet()
    }

    private fun onContinueClick(view: View) {
        viewModel.showSheet()
    }

    // Opens the sheet fully and reports its state changes to the view model.
    private fun configureBottomSheet() {
        // Requires the dialog to be a BottomSheetDialog that contains the design_bottom_sheet
        // container.
        val dialog = dialog as BottomSheetDialog?
        val bottomSheet : FrameLayout? = dialog!!.findViewById(R.id.design_bottom_sheet)
        BottomSheetBehavior.from(bottomSheet!!).apply {
            state = BottomSheetBehavior.STATE_EXPANDED
            // With a peek height of 0, the collapsed state leaves none of the sheet visible.
            peekHeight = PEEK_HEIGHT
            addBottomSheetCallback(BottomSheetStateListener(this@MbSheetPurchaseSuccess))
        }
    }

    private companion object {
        const val PEEK_HEIGHT = 0
    }
}
