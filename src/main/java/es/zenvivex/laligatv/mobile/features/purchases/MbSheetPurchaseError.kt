/*
 * Shows a bottom sheet dialog whose two buttons call the view model's showSheetAgain and
 * showSheet. The sheet closes itself when the view model's visible LiveData emits true. After the
 * first layout pass, the dialog is forced fully expanded with no peek height. Every later sheet
 * state change is passed back to the view model.
 */
package es.zenvivex.laligatv.mobile.features.purchases

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.fragment.app.viewModels
import app.binding.PurchaseErrorSheetBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import es.zenvivex.laligatv.R
import app.product.list.BaseSheetPurchaseErrorSheet
import app.product.list.SheetViewModel

class MbSheetPurchaseError() : BaseSheetPurchaseErrorSheet() {

    /**
     * Cleared in onDestroyView, so it is read through safe calls that do nothing once the view is
     * gone.
     */
    var binding: PurchaseErrorSheetBinding? = null
    val viewModel: SheetViewModel by viewModels()
    /**
     * Left unset when the system recreates the fragment through the no-arg constructor; the sheet
     * then only dismisses itself.
     */
    lateinit var close: () -> Unit

    constructor(close: () -> Unit) : this() {
        this.close = close
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = PurchaseErrorSheetBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The observer is bound to viewLifecycleOwner, so it stops when the view is destroyed. The
        // callback runs before the sheet dismisses itself.
        viewModel.visible.observe(viewLifecycleOwner) { visible ->
            if (visible) {
                // Reading an unset lateinit property throws UninitializedPropertyAccessException,
                // hence this check.
                if (::close.isInitialized) close.invoke()
                dismiss()
            }
        }
        binding?.minimizedClose?.setOnClickListener {
            viewModel.showSheetAgain()
        }
        binding?.continueButton?.setOnClickListener {
            viewModel.showSheet()
        }

        // Open the sheet fully expanded once the layout is ready
        view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
            // Removing the listener first makes the setup run only once. Otherwise each layout
            // pass would add another sheet callback.
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            // This cast assumes the dialog is a BottomSheetDialog. R.id.design_bottom_sheet is the
            // Material library's sheet container id.
            val bottomSheetDialog = dialog as BottomSheetDialog
            val bottomSheet =
                bottomSheetDialog.findViewById<FrameLayout>(
                    R.id.design_bottom_sheet
                )
            val behavior: BottomSheetBehavior<FrameLayout> = BottomSheetBehavior.from(bottomSheet!!)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            // With peekHeight 0, a collapsed sheet shows nothing above the bottom edge.
            behavior.peekHeight = 0
            behavior.addBottomSheetCallback(object :
                BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    // Each state reported by the behavior, as an Int constant such as
                    // STATE_HIDDEN, is forwarded unchanged.
                    viewModel.onSheetStateChanged(newState)
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {}
            })
            }
        })
    }
}
