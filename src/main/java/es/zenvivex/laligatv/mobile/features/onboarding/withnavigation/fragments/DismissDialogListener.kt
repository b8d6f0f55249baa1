/*
 * A dialog button listener that only dismisses the clicked dialog; a null dialog is ignored.
 */
package es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.fragments

import android.content.DialogInterface

internal object DismissDialogListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, i: Int) {
        di?.dismiss()
    }
}
