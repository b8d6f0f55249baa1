package display

import android.view.View
import androidx.compose.ui.window.DialogWindowProvider

/**
 * Dims what lies behind the dialog window that holds this view by [alpha] (1 = black), so the
 * dialog's content stands alone. Views outside a dialog window are left as they are.
 */
fun View.setViewAlpha(alpha: Float = 1f) {
    (parent as? DialogWindowProvider)?.window?.setDimAmount(alpha)
}
