/*
 * Declares the confirm, cancel and dismiss actions that a dialog's owner implements.
 */
package connection

interface DialogCallbacks {
    fun onConfirm()
    fun onCancel()
    fun dismiss()

}
