package es.zenvivex.laligatv.mobile.features.sheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.fragment.app.viewModels
import app.binding.DisableSubscriptionSheetBinding
import app.sheet.base.BaseSheetDialog
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import es.zenvivex.laligatv.R

/**
 * Bottom sheet de suscripción PPV deshabilitada.
 *
 * Características:
 * - Se abre expandido y sin altura de peek
 * - No cancelable (isCancelable = false)
 *
 * @property onClose Callback invocado al cerrar el diálogo; vacío cuando el sistema vuelve a crear
 * el diálogo con el constructor sin argumentos
 */
class MbPPVDisableSubscriptionSheetDialog(
    private val onClose: () -> Unit = {}
) : BaseSheetDialog() {

    private lateinit var binding: DisableSubscriptionSheetBinding
    private val viewModel: MbPPVDisableSubscriptionSheetDialogViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DisableSubscriptionSheetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.loadUser()
        // Back presses and taps outside the sheet do not dismiss it, so closing happens only
        // through the close icon or by dragging the sheet down.
        isCancelable = false
        bindListeners()

        observeCloseRequested()
    }

    private fun observeCloseRequested() {
        // closeRequested keeps its last value, so an observer attached to a new view gets true
        // again and closes straight away.
        viewModel.closeRequested.observe(viewLifecycleOwner) { shouldClose ->
            dismissAndClose(shouldClose)
        }
    }

    private fun dismissAndClose(shouldClose: Boolean) {
        // The sheet is dismissed before onClose runs, so the caller acts after the dialog is gone.
        dismiss()
        onClose()
    }

    private fun bindListeners() {
        // Runs after layout so the dialog's sheet container exists when it is looked up. The
        // listener removes itself, so this runs only on the first layout pass.
        requireView().viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                requireView().viewTreeObserver.removeOnGlobalLayoutListener(this)
                configureBottomSheet()
            }
        })
        binding.llCancel.setOnClickListener{ this.onCloseClick(it) }
    }

    private fun configureBottomSheet() {
        // Both `!!` throw if this runs when there is no dialog or no design_bottom_sheet view.
        val dialog = dialog as BottomSheetDialog?
        val bottomSheet = dialog!!.findViewById<FrameLayout>(R.id.design_bottom_sheet)

        bottomSheet!!.let { sheet ->
            val behavior = BottomSheetBehavior.from(sheet)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            // With a zero peek height, dragging the sheet down collapses it to nothing, and that
            // collapse is treated as a close request.
            behavior.peekHeight = 0

            behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    viewModel.onSheetStateChanged(newState)
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                }
            })
        }
    }

    private fun onCloseClick(view: View) {
        viewModel.onCloseRequested()
    }
}
