/*
 * Shows a dialog with a title, a description and two buttons, built from a custom layout.
 * setTitleAndDescription only stores the title and description, and onCreate copies them into the
 * views, so they must be set before the dialog is first shown. The button views are also bound in
 * onCreate, so setPositiveText and setNeutralText throw until then. Clicks run positiveAction and
 * neutralAction, which callers can replace: by default the neutral one dismisses the dialog and
 * the positive one does nothing.
 */
package app.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.TextView

import androidx.compose.runtime.internal.StabilityInferred

import es.zenvivex.laligatv.R

@StabilityInferred(parameters = 0)
class TwoButtonDialog(activity: Activity) : Dialog(activity) {
    lateinit var positiveButton: TextView
    lateinit var neutralButton: TextView
    private var title: String? = null
    private var description: String? = null

    fun setTitleAndDescription(title: String?, description: String?) {
        this.title = title
        this.description = description
    }

    fun setPositiveText(text: String?) {
        this.positiveButton.text = text
    }

    fun setNeutralText(text: String?) {
        this.neutralButton.text = text
    }

    var positiveAction: () -> Unit = { }
    var neutralAction: () -> Unit = { dismissDialog() }

    private fun dismissDialog() {
        this.dismiss()
    }
    private fun onPositiveClick(view: View) {
        positiveAction()
    }

    private fun onNeutralClick(view: View) {
        neutralAction()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This removes the platform title bar, and Android requires it to be called before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        setContentView(R.layout.dialog_custom_two_buttons)

        val titleView: TextView = this.findViewById(R.id.tv_custom_dialog_title)
        titleView.text = title
        val descriptionView: TextView = this.findViewById(R.id.tv_custom_dialog_description)
        descriptionView.text = description
        positiveButton = this.findViewById(R.id.tv_custom_dialog_positive_button)
        neutralButton = this.findViewById(R.id.tv_custom_dialog_neutral_button)
        positiveButton.setOnClickListener { onPositiveClick(it) }
        neutralButton.setOnClickListener { onNeutralClick(it) }
    }
}
