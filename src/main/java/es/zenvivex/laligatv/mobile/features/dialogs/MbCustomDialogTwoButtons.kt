/*
 * Shows a two-button dialog without a window title. Title and description are stored first and
 * applied only when onCreate inflates the layout. Both button actions can be replaced: cancel
 * dismisses by default, while accept does nothing until it is set.
 */
package es.zenvivex.laligatv.mobile.features.dialogs

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Window
import android.widget.TextView
import es.zenvivex.laligatv.R

class MbCustomDialogTwoButtons(activity: Activity) : Dialog(activity) {

    var onAcceptAction: () -> Unit = {}
    var onCancelAction: () -> Unit = { dismiss() }
    /**
     * Assigned only in onCreate, so calling setPositiveText or setNeutralText before the dialog is
     * created throws UninitializedPropertyAccessException.
     */
    lateinit var positiveButton: TextView
    lateinit var neutralButton: TextView
    private var title: String? = null
    private var description: String? = null

    /**
     * These values are read only in onCreate, so calling this after creation does not change the
     * text already shown.
     */
    fun setTitleAndDescription(title: String?, description: String?) {
        this.title = title
        this.description = description
    }

    fun setPositiveText(text: String?) {
        positiveButton.text = text
    }

    fun setNeutralText(text: String?) {
        neutralButton.text = text
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_custom_two_buttons)
        findViewById<TextView>(R.id.tv_custom_dialog_title).text = title
        findViewById<TextView>(R.id.tv_custom_dialog_description).text = description
        positiveButton = findViewById(R.id.tv_custom_dialog_positive_button)
        neutralButton = findViewById(R.id.tv_custom_dialog_neutral_button)
        // The listeners read the action properties at click time, so actions reassigned after
        // creation still take effect.
        positiveButton.setOnClickListener {
            onAcceptAction.invoke()
        }
        neutralButton.setOnClickListener {
            onCancelAction.invoke()
        }
    }
}
