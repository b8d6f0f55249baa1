/*
 * Shows a bottom sheet saying content is geoblocked, with title and subtitle taken from the
 * configured app texts. User actions (close button, sheet drag, cancel, dismiss) go to the view
 * model, and the fragment reacts to the SheetResult it posts back. Dismissed calls dismiss(), and
 * dismiss() asks the model for Confirmed, which runs closeAction. The sheet is configured only
 * after the first layout pass.
 */
package es.zenvivex.laligatv.mobile.features.sheet

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.fragment.app.viewModels
import app.sheet.base.BaseSheetDialog
import app.binding.MbSheetGeobloquedBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import config.AppConfigProvider
import es.zenvivex.laligatv.R
import app.extensions2.getLocalizedDtoText

class MbGeoblockedSheetDialog : BaseSheetDialog {
    private var binding: MbSheetGeobloquedBinding? = null
    /**
     * A no-op by default, so a fragment built with the no-argument constructor, as on recreation
     * by the fragment manager, ignores Confirmed.
     */
    private var closeAction : () -> Unit = {}
    constructor():super() {}
    constructor(close:() -> Unit) {
        closeAction = close
    }
    private val viewModel: MbGeoblockedSheetDialogViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Kept nullable and cleared in onDestroyView, so no view is held once it is gone and the
        // binding?. calls then do nothing.
        binding = MbSheetGeobloquedBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.trackViewCreated()
        setupListeners()
        observeState()
        bindTexts()
    }

    private fun setupListeners() {
        requireView().viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Global layout fires on every pass, so removing the listener first makes the
                // sheet setup and callback registration happen only once.
                requireView().viewTreeObserver.removeOnGlobalLayoutListener(this)
                setupBottomSheet(this@MbGeoblockedSheetDialog)
            }
        })
        binding?.closeButton?.setOnClickListener { view -> onCloseClick(this, view) }
    }

    override fun dismiss() {
        // Every dismiss(), including the one caused by a Dismissed state, posts Confirmed so
        // closeAction runs afterwards.
        viewModel.onDismissRequested()
        super.dismiss()
    }

    override fun onCancel(dialog: DialogInterface) {
        // Back press and outside taps cancel without calling dismiss(), so Confirmed is posted here too.
        viewModel.onDismissRequested()
        super.onCancel(dialog)
    }
    private fun observeState() {
        viewModel.state.observe(viewLifecycleOwner) { state ->
            handleState(state)
        }
    }

    private fun bindTexts() {
        binding?.apply {
            title.text = AppConfigProvider.config.texts.subscriptionGeoBlocked.getLocalizedDtoText()
            subtitle.text = AppConfigProvider.config.texts.subscriptionGeoBlockedWebRedirection.getLocalizedDtoText()
        }
    }

    /**
     * Dismissed, from the close button or a collapsed sheet, closes the dialog, which then leads
     * to Confirmed through dismiss().
     */
    private fun handleState(state: SheetResult) {
        when (state) {
            is SheetResult.Confirmed -> closeAction()
            is SheetResult.Dismissed -> dismiss()
        }
    }
    companion object {
        private fun setupBottomSheet(sheet:MbGeoblockedSheetDialog) {
            // Requires the dialog to be a BottomSheetDialog containing design_bottom_sheet;
            // otherwise the cast or the !! throws.
            val bottomSheet = (sheet.dialog as BottomSheetDialog?)!!
                .findViewById<FrameLayout>(R.id.design_bottom_sheet)
            BottomSheetBehavior.from(bottomSheet!!).apply {
                // Opens fully, and with peekHeight 0 a collapse shows none of the sheet, which the
                // view model treats as a close.
                state = BottomSheetBehavior.STATE_EXPANDED
                peekHeight = 0
                addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {

                    override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit
                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        sheet.viewModel.onSheetStateChanged(newState)
                    }
                })
            }
        }
        private fun onCloseClick(sheet:MbGeoblockedSheetDialog, view:View){
            sheet.viewModel.onCloseClicked()
        }
    }
}
