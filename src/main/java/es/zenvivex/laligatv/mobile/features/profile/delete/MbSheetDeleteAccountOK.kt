/*
 * Shows a single-button bottom sheet whose click is forwarded to a fragment-scoped
 * ConfirmSheetViewModel. Only when the observed Confirm event arrives does the sheet run its
 * constructor callback and dismiss. Unlike the confirmation sheet, it extends
 * BottomSheetDialogFragment directly.
 */
package es.zenvivex.laligatv.mobile.features.profile.delete

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.binding.DeleteAccountOkBinding

class MbSheetDeleteAccountOK(
    accept: () -> Unit = {},
) : BottomSheetDialogFragment() {

    private var binding: DeleteAccountOkBinding? = null
    private var onConfirmed: () -> Unit = accept

    val viewModel: ConfirmSheetViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = DeleteAccountOkBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
        observeState()
    }

    private fun observeState() {
        // Observing with viewLifecycleOwner keeps a Confirm event from acting on a destroyed view.
        viewModel.events.observe(viewLifecycleOwner) { event ->
            handleState(event)
        }
    }

    private fun handleState(event: ConfirmSheetEvent) {
        when (event) {
            ConfirmSheetEvent.Confirm -> confirmAndClose()
        }
    }

    private fun bindClickListeners() {
        val binding = this.binding ?: return

        with(binding) {
            btnLogout.setOnClickListener { view -> onConfirmClick(view) }
        }
    }

    private fun onConfirmClick(view: View) {
        viewModel.confirm()
    }

    fun confirmAndClose() {
        // Runs the callback before dismiss is requested; with the default no-op callback, a
        // confirm only closes the sheet.
        onConfirmed()
        dismiss()
    }
}
