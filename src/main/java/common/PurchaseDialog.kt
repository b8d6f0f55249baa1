package common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import app.binding.PpvPurchasesSheetBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Options of one pay-per-view purchase: view its invoice, or open the event while it is still
 * available; each choice closes the sheet.
 */
class PurchaseDialog(
    private val isAvailable: Boolean = false,
    private val onViewInvoice: () -> Unit = {},
    private val onDisplayEvent: () -> Unit = {},
) : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        PpvPurchasesSheetBinding.inflate(inflater, container, false).apply {
            llDisplayEvent.isVisible = isAvailable
            llViewInvoice.setOnClickListener { dismiss(); onViewInvoice() }
            llDisplayEvent.setOnClickListener { dismiss(); onDisplayEvent() }
            llCancel.setOnClickListener { dismiss() }
        }.root
}
