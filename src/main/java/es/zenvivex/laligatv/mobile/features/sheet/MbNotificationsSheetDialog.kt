/*
 * Shows a notifications bottom sheet whose three buttons forward to NotificationProfileViewModel
 * and whose results return through two LiveData streams. onCreateView inflates the binding.
 * onViewCreated then waits for the first layout to expand the sheet, wires the buttons and starts
 * observing. Any value from getNotification closes the dialog, and any value from getProfile runs
 * the caller's onAcceptClick callback, which defaults to a no-op and is reset to it when the view
 * is destroyed.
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
import es.zenvivex.laligatv.R
import app.sheet.base.BaseSheetDialog
import app.sheet.base.NotificationProfileViewModel
import app.binding.SheetNotificationsBinding

class MbNotificationsSheetDialog() : BaseSheetDialog() {

    private var binding: SheetNotificationsBinding? = null
    /**
     * Starting at ::defaultAcceptClick keeps the callback non-null, so invokeAcceptClick can
     * always call it, even when the no-argument constructor was used.
     */
    private var onAcceptClick: () -> Unit = ::defaultAcceptClick
    private val viewModel by viewModels<NotificationProfileViewModel>()

    constructor(onAcceptClick: () -> Unit) : this() {
        this.onAcceptClick = onAcceptClick
    }

    /**
     * The emitted value is ignored, so any emission (true, false or null) closes the dialog.
     */
    private fun dismissOnEvent(show: Boolean?) {
        dismiss()
    }

    private fun invokeAcceptClick(show: Boolean?) {
        onAcceptClick.invoke()
    }

    private fun defaultAcceptClick() {
        // No action by default
    }

    private fun clearAcceptClick() {
        onAcceptClick = ::defaultAcceptClick
    }

    private fun expandBottomSheet() {
        // This throws ClassCastException if the dialog is not a BottomSheetDialog. The lookup
        // targets Material's own sheet container, and the !! below throws if that container is not
        // found.
        val bottomSheet = dialog as BottomSheetDialog
        val sheetInternal = bottomSheet.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        val behavior = BottomSheetBehavior.from(sheetInternal!!)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    private fun bindClickListeners() {
        binding!!.minimizedClose.setOnClickListener(::onAcceptButtonClicked)
        binding!!.sheetRefuse.setOnClickListener(::onSecondaryButtonClicked)
        binding!!.sheetAcceptProfile.setOnClickListener(::onCloseButtonClicked)
    }

    private fun onAcceptButtonClicked(view: View) {
        viewModel.markNotificationShown()
    }

    private fun onSecondaryButtonClicked(view: View) {
        viewModel.dismissNotificationSheet()
    }

    private fun onCloseButtonClicked(view: View) {
        viewModel.showAllSheets()
    }

    private  fun observeViewModel(){
        // Both observers are tied to viewLifecycleOwner, so they stop when the view is destroyed
        // and are registered again on each onViewCreated.
        viewModel.getNotification().observe(viewLifecycleOwner, ::dismissOnEvent)
        viewModel.getProfile().observe(viewLifecycleOwner, ::invokeAcceptClick)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SheetNotificationsBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Putting the no-op back means the callback passed to the constructor is no longer held
        // once the view is gone.
        clearAcceptClick()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs once, after the first layout pass, when the dialog's sheet container exists, so the
        // sheet opens fully expanded instead of at its peek height.
        view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removing the listener before expanding stops later layout passes from forcing
                // the sheet back to expanded.
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                expandBottomSheet()
            }
        })
        bindClickListeners()
        observeViewModel()
    }
}
