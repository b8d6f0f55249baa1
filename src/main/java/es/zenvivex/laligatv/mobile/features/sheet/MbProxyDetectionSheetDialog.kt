/*
 * Shows a bottom sheet telling the user a VPN or proxy was detected, using the geoblocked layout
 * with VPN error texts. Once the view exists, it expands the sheet fully after the first layout
 * pass. It passes each sheet state change and close-button tap to the fragment's
 * BottomSheetViewModel. It dismisses itself, after calling close, whenever that ViewModel's state
 * emits.
 */
package es.zenvivex.laligatv.mobile.features.sheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.fragment.app.viewModels
import app.binding.MbSheetGeobloquedBinding
import app.sheet.base.BottomSheetViewModel
import app.sheet.base.ProxyDetectionSheetBase
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import es.zenvivex.laligatv.R

class MbProxyDetectionSheetDialog(
    private val close: () -> Unit = {}
) : ProxyDetectionSheetBase() {

    private val viewModel: BottomSheetViewModel by viewModels()
    // Held only between onCreateView and onDestroyView; it is nulled afterwards so the fragment
    // drops the destroyed views, which is why later uses go through safe calls.
    private var binding: MbSheetGeobloquedBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return MbSheetGeobloquedBinding.inflate(inflater, container, false)
            .also { binding = it }
            .root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindListeners(view)
        showVpnError()
        // Observation is tied to viewLifecycleOwner, so it stops with the view; any emission,
        // whatever its value, runs close before dismiss.
        observeDismissEvent()
    }

    private fun observeDismissEvent() {
        viewModel.state.observe(viewLifecycleOwner) { _ ->
            close()
            dismiss()
        }
    }

    fun bindListeners(view: View) {
        // Once laid out, open the sheet fully expanded and report its state changes
        view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
            // Removed on the first call so expansion and callback registration happen once, not on
            // every later layout pass.
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            (dialog as BottomSheetDialog).apply {
                // The !! throws if the dialog has no design_bottom_sheet container.
                findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
                    .let { BottomSheetBehavior.from(it) }
                    .apply {
                        state = BottomSheetBehavior.STATE_EXPANDED
                        peekHeight = 0
                        addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                            override fun onStateChanged(bottomSheet: View, newState: Int) {
                                viewModel.onSheetStateChanged(newState)
                            }

                            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
                        })
                    }
            }
            }
        })

        binding?.closeButton?.setOnClickListener {
            // The tap does not dismiss directly; the sheet closes only if this leads state to emit
            // to observeDismissEvent.
            viewModel.showSheet()
        }
    }

    private fun showVpnError() = binding?.run {
        // This runs after onCreateView has set binding, so these texts replace whatever the layout
        // provides.
        title.text = getString(R.string.error_vpn_title)
        subtitle.text = getString(R.string.error_vpn_subtitle)
    }
}
