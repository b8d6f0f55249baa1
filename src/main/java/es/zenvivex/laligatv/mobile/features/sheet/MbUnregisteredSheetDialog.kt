/*
 * Shows a bottom sheet whose three buttons, and its drag to collapsed, only report to the view
 * model; the view model answers with a CheckoutSheetState, and handleState turns that into a host
 * callback and a dismissal. onViewCreated starts the view model's screen tracking, then observes
 * state, then wires the buttons and a one-shot layout listener that expands the sheet. The binding
 * exists only between onCreateView and onDestroyView.
 */
package es.zenvivex.laligatv.mobile.features.sheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.fragment.app.viewModels
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.binding.UnregisteredLicenseSheetBinding
import app.sheet.base.BaseSheetDialog
import es.zenvivex.laligatv.R

/**
 * Both callbacks are kept as fields; handleState runs logout on Failed and close on Paid, then
 * dismisses the dialog. Made again by the system, the dialog has lost them and closes in onCreate.
 */
class MbUnregisteredSheetDialog(
    private val logout: () -> Unit = {},
    private val close: () -> Unit = {}
) : BaseSheetDialog() {

    private val viewModel: MbUnregisteredSheetDialogViewModel by viewModels()
    // Nullable because onDestroyView clears it, so code that runs later must use safe calls, as
    // setupViews does.
    private var binding: UnregisteredLicenseSheetBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Made again by the system, the dialog has lost `logout`, so it closes rather than offer a
        // log-out that does nothing.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment framework adds the returned root to the
        // dialog itself.
        return UnregisteredLicenseSheetBinding.inflate(inflater, container, false)
            .also { binding = it }
            .root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so the fragment holds none once its view is destroyed.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.viewCreated()
        observeState()
        setupViews()
    }

    private fun setupViews() {
        requireView().apply {
            // Runs once after the first layout, when the dialog's sheet container exists.
            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Removes itself before configuring, so later layout passes do not add one
                    // more sheet callback each time and repeat every state report.
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                    configureBottomSheet()
                }
            })
        }
        binding?.apply {
            omitButton.setOnClickListener(::onCloseClick)
            logoutButton.setOnClickListener(::onLogoutClick)
            minimizedClose.setOnClickListener(::onDismissClick)
        }
    }

    private fun configureBottomSheet() {
        // Needs the dialog to be a BottomSheetDialog holding a design_bottom_sheet frame; the cast
        // or the !! throws otherwise.
        val bottomSheetDialog = dialog as BottomSheetDialog
        val sheet = bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
        sheet.let { frameLayout ->
            val behavior = BottomSheetBehavior.from(frameLayout)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            // With a zero peek height, collapsed shows nothing. Example: the user drags the sheet
            // down, STATE_COLLAPSED reaches the view model, it posts Paid, and handleState runs
            // close and dismisses.
            behavior.peekHeight = 0

            behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    // Every state is forwarded; the view model decides which ones matter.
                    viewModel.onSheetStateChanged(newState)
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    // No-op
                }
            })
        }

    }

    // The view argument is unused; omit and minimized close both end as Paid, and only logout ends
    // as Failed.
    private fun onCloseClick(view: View) {
        viewModel.close()
    }

    private fun onLogoutClick(view: View) {
        viewModel.logout()
    }

    private fun onDismissClick(view: View) {
        viewModel.dismiss()
    }

    private fun observeState() {
        // Bound to the view lifecycle, so states are delivered only while the view is at least
        // started.
        viewModel.state.observe(viewLifecycleOwner, ::handleState)
    }

    // Any state other than Failed or Paid does nothing here.
    private fun handleState(state: es.zenvivex.laligatv.mobile.features.sheet.CheckoutSheetState) {
        when (state) {
            is es.zenvivex.laligatv.mobile.features.sheet.CheckoutSheetState.Failed -> {
                logout.invoke()
                dismiss()
            }
            is es.zenvivex.laligatv.mobile.features.sheet.CheckoutSheetState.Paid -> {
                close.invoke()
                dismiss()
            }
        }

    }
}
