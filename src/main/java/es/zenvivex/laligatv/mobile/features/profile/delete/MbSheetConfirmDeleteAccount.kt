/*
 * Asks the user to confirm account deletion in a sheet whose three buttons only forward to the
 * fragment-scoped view model. The view model's events, observed once the view exists, decide the
 * outcome. A Confirm event runs the constructor callback and then dismisses, while a Cancel event
 * only dismisses, so the callback never runs on cancel or close.
 */
package es.zenvivex.laligatv.mobile.features.profile.delete

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.binding.DeleteAccountConfirmationBinding
import app.sheet.base.BaseSheetDialog

class MbSheetConfirmDeleteAccount(
    accept: () -> Unit = {},
) : BaseSheetDialog() {

    private var binding: DeleteAccountConfirmationBinding? = null
    // Defaults to a no-op, so a sheet built without arguments just dismisses on confirm, with no
    // other effect.
    private var onConfirmed: () -> Unit = accept

    val viewModel: ErrorSheetViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Made again by the system, the sheet has lost `accept`, so it closes rather than offer a
        // confirm that deletes nothing.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = DeleteAccountConfirmationBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
        observeState()
    }

    private fun observeState() {
        // Bound to the view lifecycle, so events stop reaching handleState once the view is
        // destroyed, even if the fragment lives on.
        viewModel.events.observe(viewLifecycleOwner) { event ->
            handleState(event)
        }
    }

    private fun handleState(event: ErrorSheetEvent) {
        when (event) {
            ErrorSheetEvent.Cancel -> closeSheet()
            ErrorSheetEvent.Confirm -> confirmAndClose()
        }
    }

    private fun bindClickListeners() {
        // Returns without setting any listeners if inflation has not stored a binding.
        val binding = this.binding ?: return

        with(binding) {
            btnContinue.setOnClickListener { view -> onConfirmClick(view) }
            btnCancel.setOnClickListener { view -> onCancelClick(view) }
            // The close icon routes to cancel, the same as the cancel button.
            ivMinimizedClose.setOnClickListener { view -> onCloseClick(view) }
        }
    }

    private fun onConfirmClick(view: View) {
        viewModel.confirm()
    }

    private fun onCancelClick(view: View) {
        viewModel.cancel()
    }

    private fun onCloseClick(view: View) {
        viewModel.cancel()
    }

    fun closeSheet() {
        dismiss()
    }

    fun confirmAndClose() {
        onConfirmed()
        dismiss()
    }
}
