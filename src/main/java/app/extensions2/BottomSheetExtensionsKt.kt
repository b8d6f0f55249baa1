package app.extensions2

import android.view.KeyEvent
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Sets a custom back-press handler on the bottom sheet dialog.
 * Overrides the default BottomSheetDialogFragment back-press behavior.
 *
 * @param onBackClicked Lambda to execute when back is pressed
 */
fun BottomSheetDialogFragment.setOnBackPressedListener(onBackClicked: () -> Unit) {
    // The dialog is null until the fragment has created it, and then no handler is set.
    dialog?.setOnKeyListener { _, keyCode, _ ->
        handleBackKey(onBackClicked, this, keyCode)
    }
}

/**
 * Handles the back key press event.
 * Executes callback, clears listener, and consumes the event.
 *
 * @param onBackClicked Lambda to execute
 * @param bottomSheet The bottom sheet instance
 * @param keyCode Key code from the event
 * @return true if handled, false otherwise
 */
private fun handleBackKey(
    onBackClicked: () -> Unit,
    bottomSheet: BottomSheetDialogFragment,
    keyCode: Int
): Boolean {
    // The first back key event runs the callback, then removes the listener so it fires only once.
    // Later key events get the dialog's default handling.
    return if (keyCode == KeyEvent.KEYCODE_BACK) {
        onBackClicked()
        bottomSheet.dialog?.setOnKeyListener(null)
        true
    } else {
        false
    }
}
