/*
 * Shows the TimeoutErrorBinding layout in a bottom-sheet dialog and leaves every decision to
 * SheetStateViewModel. Button clicks and the sheet behaviour's state changes go to the view model.
 * When its sheetState emits true, the fragment calls onClose and then dismisses itself. After the
 * first layout pass, the sheet is forced open with a peek height of zero.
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
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.binding.TimeoutErrorBinding
import es.zenvivex.laligatv.R
import app.product.list.SheetStateViewModel

/**
 * The caller's onClose runs only when sheetState reports true, and always just before dismiss.
 */
class MbSheetTimeOutError(
    private val onClose: () -> Unit
) : BottomSheetDialogFragment() {

        private val viewModel: SheetStateViewModel by viewModels()

        /**
         * Set in onCreateView and cleared in onDestroyView, so code reached outside the view's
         * lifetime goes through a safe call.
         */
        private var binding: TimeoutErrorBinding? = null

        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View? {
            binding = TimeoutErrorBinding.inflate(inflater, container, false)
            return binding?.root
        }

        override fun onDestroyView() {
            super.onDestroyView()
            // Drops the reference so the destroyed view hierarchy is not kept by the fragment.
            binding = null
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)

            observeDismiss()
            bindClickListeners()
            // The dialog's sheet container can only be configured after layout. The listener removes
            // itself, so configuration runs once, on the first layout pass.
            awaitLayout(view)
        }

        private fun observeDismiss() {
            // Scoped to viewLifecycleOwner, so the observer goes away with the view and a
            // recreated view does not register it twice; false values are ignored.
            viewModel.sheetState.observe(viewLifecycleOwner) { shouldDismiss ->
                if (shouldDismiss) {
                    onClose()
                    dismiss()
                }
            }
        }

        private fun bindClickListeners() {
            binding?.let {
                it.minimizedClose.setOnClickListener { onMinimizeClick(it) }
                it.btnContinue.setOnClickListener { onCancelClick(it) }
            }
        }

        private fun awaitLayout(view: View) {
            view.viewTreeObserver
                .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        configureBottomSheet()
                    }
                })
        }

        /* ----------  UI CALLBACKS  ---------- */

        private fun onCancelClick(view: View) {
            viewModel.showSheet()
        }

        private fun onMinimizeClick(view: View) {
            viewModel.expandSheet()
        }

        /* ----------  SHEET CONFIGURATION  ---------- */

        private fun configureBottomSheet() = with((dialog as BottomSheetDialog?)!!) {
            // design_bottom_sheet is the Material container that BottomSheetDialog wraps the
            // content in, and BottomSheetBehavior is attached to it.
            val sheet = findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
            BottomSheetBehavior.from(sheet).apply {
                state      = BottomSheetBehavior.STATE_EXPANDED
                // With a peek height of 0, a collapsed sheet shows nothing, so the sheet is either
                // fully expanded or effectively out of sight.
                peekHeight = 0
                addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        // The raw BottomSheetBehavior state constant is forwarded unchanged, and
                        // the view model decides whether it should lead to a dismiss.
                        viewModel.onStateChanged(newState)
                    }
                    override fun onSlide(bottomSheet: View, slideOffset: Float) {}
                })
            }
        }
    }
