/*
 * Maps a chat form input's validation error to a localized message. Email, URL, required and
 * choose-one-or-more errors get string resources, MaxCharacters gets an empty string, and null or
 * any other error type gives null.
 */
package input.validation

import android.content.Context
import es.zenvivex.laligatv.R
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.input.Input
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.input.Input.InputValidationError
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.input.Input.SelectInput.SelectInputValidationError
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.input.Input.TextInput.TextInputValidationError

/**
 * The receiver is nullable, so callers can pass a field's current error directly; null falls
 * through to the else branch.
 */
internal fun Input.ValidationError?.validationMessage(context: Context): String? {
    return when (this) {
        is TextInputValidationError -> when (this) {
            TextInputValidationError.EmailAddress -> context.getString(R.string.txt_validationEmail)
            TextInputValidationError.URL -> context.getString(R.string.txt_validationUrl)
            // Returns an empty string rather than null, so a caller testing only for null still
            // treats this error as having a message.
            TextInputValidationError.MaxCharacters -> ""
        }
        is InputValidationError -> when (this) {
            InputValidationError.Required -> context.getString(R.string.txt_validationRequired)
        }
        is SelectInputValidationError -> when (this) {
            SelectInputValidationError.RequiredOneOrMore -> context.getString(R.string.txt_chooseOneOrMore)
        }
        else -> null
    }
}
