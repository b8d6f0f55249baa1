/*
 * Bottom sheet dialog fragment that shows an inflated binding, forwards its two buttons and the
 * sheet's drag states to a fragment-scoped StateViewModel, and dismisses itself when that model's
 * state becomes Idle. onCreateView inflates the binding and onViewCreated wires listeners, then
 * starts observing. After the first layout, the sheet is forced open with no collapsed peek. The
 * binding lives only between onCreateView and onDestroyView.
 */
package es.zenvivex.laligatv.mobile.features.purchases.purchasesPaused

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.fragment.app.viewModels
import app.binding.PurchasesPausedSheetBinding
import app.injection.sheets.InjectingPurchasesPausedSheet
import app.injection.sheets.StateViewModel
import app.injection.sheets.ViewState
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import es.zenvivex.laligatv.R

class MbPurchasesPausedSheetDialog : InjectingPurchasesPausedSheet() {

    /**
     * Null outside the view's lifetime, which is why every access uses a safe call.
     */
    private var binding: PurchasesPausedSheetBinding? = null
    private val viewModel: StateViewModel by viewModels()

    private fun observeViewModel(){
        // Tied to the view lifecycle, so handleEvent stops receiving states once the view is
        // destroyed.
        viewModel.state.observe(viewLifecycleOwner){
            handleEvent(it)
        }
    }

    private fun handleEvent(event: ViewState) {
        // Only Idle has an effect; any other state is ignored.
        when (event) {
            is ViewState.Idle -> this.dismiss()
        }
    }

    private fun setupListeners() {
        // Runs after the first layout pass, once the dialog's sheet container exists to configure.
        requireView().viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removing the listener first makes the sheet setup run once rather than on every
                // later layout pass.
                requireView().viewTreeObserver.removeOnGlobalLayoutListener(this)
                configureBottomSheet()
            }
        })

        binding?.minimizedClose?.setOnClickListener(::onPrimaryClick)
        binding?.btnContinue?.setOnClickListener(::onSecondaryClick)
    }

    private fun configureBottomSheet() {
        // The cast assumes the dialog is a BottomSheetDialog, and the !! below throws if the sheet
        // container is not found.
        val bottomSheetDialog = dialog as BottomSheetDialog
        val bottomSheet = bottomSheetDialog.findViewById<FrameLayout>(
            R.id.design_bottom_sheet
        )
        val behavior: BottomSheetBehavior<FrameLayout?> = BottomSheetBehavior.from(bottomSheet!!)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // A peek height of zero leaves no partly visible collapsed position.
        behavior.peekHeight = 0
        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Every state int is passed on unfiltered; the sheet only closes if the model then
                // emits Idle.
                viewModel.onStateChange(newState)
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })
    }

    private fun onPrimaryClick(view: View) {
        viewModel.clearState()
    }

    private fun onSecondaryClick(view: View) {
        viewModel.resetState()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToParent is false because the fragment attaches the returned root itself.
        binding = PurchasesPausedSheetBinding.inflate(inflater, container, false)

        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops view references so a fragment outliving its view does not hold them.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListeners()
        observeViewModel()
    }

}
