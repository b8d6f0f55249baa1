/*
 * A single shared click handler that closes whichever dialog it is attached to, whatever button
 * was pressed.
 */
package es.zenvivex.laligatv.mobile.features.login

import android.content.DialogInterface

object DismissDialogListener : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        dialogInterface.dismiss()
    }
}
