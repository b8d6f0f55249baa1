/*
 * Shows a bottom sheet that opens fully expanded and closes either through its close image or when
 * the user collapses it. The fragment inflates the layout, records a screen view, wires listeners
 * and then observes the view model's dismiss event, in that order, from onViewCreated. Sheet state
 * changes and close clicks go to the view model, which turns both into one dismiss event. The
 * fragment reacts to that event by running the supplied close callback and then dismissing itself.
 */
package es.zenvivex.laligatv.mobile.features.sheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import es.zenvivex.laligatv.R
import app.binding.ConcurrenceForbiddenBinding
import app.sheet.base.BaseSheetDialog

/**
 * The close callback runs just before the dialog dismisses itself; the default does nothing.
 */
class MbSessionLimitSheetDialog(private val close: () -> Unit = {}) : BaseSheetDialog() {

    private val viewModel: MbSessionLimitSheetDialogViewModel by viewModels()

    private var binding: ConcurrenceForbiddenBinding? = null

    private fun observeSessionClosed() {
        // Using viewLifecycleOwner ties the observer to the view, so it stops when onDestroyView
        // runs.
        viewModel.dismissEvent.observe(viewLifecycleOwner, Observer(::onSessionClosed))
    }

    // A false value is ignored, so only a true event closes the sheet.
    private fun onSessionClosed(dismiss: Boolean) {
        if (dismiss) {
            close()
            dismiss()
        }
    }

    private fun setupListeners() {
        // The bottom sheet container is only available once the view has been laid out
        requireView().viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Global layout fires on every layout pass, so the listener removes itself
                    // first and the sheet is configured only once.
                    requireView().viewTreeObserver.removeOnGlobalLayoutListener(this)
                    configureBottomSheet()
                }
            },
        )

        binding?.closeImage?.setOnClickListener(::onCloseClicked)
    }

    private fun configureBottomSheet() {
        // The cast and !! assume a BottomSheetDialog holding the standard Material sheet
        // container; if either is missing, this throws.
        val bottomSheet =
            (dialog as BottomSheetDialog)
                .findViewById<FrameLayout>(R.id.design_bottom_sheet)!!

        val sheetBehavior = BottomSheetBehavior.from(bottomSheet)

        sheetBehavior.apply {
            state = BottomSheetBehavior.STATE_EXPANDED
            // With zero peek height a collapsed sheet shows nothing, which is why the view model
            // treats collapse as closing.
            peekHeight = 0
            addBottomSheetCallback(StateCallback())
        }
    }

    private fun onCloseClicked(view: View) {
        viewModel.onCloseClicked()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = ConcurrenceForbiddenBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding stops the fragment from holding views after they are destroyed.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.trackScreenView()
        setupListeners()
        observeSessionClosed()
    }

    // Being inner gives the callback access to the fragment's view model.
    private inner class StateCallback : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            viewModel.onSheetStateChanged(newState)
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit
    }

}
