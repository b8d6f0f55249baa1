/*
 * Extension helpers that turn form field data into what a Compose form shows: a keyboard type for
 * each field type, and labels and error messages taken from string resources. The @Composable
 * helpers call stringResource, so they can only run inside composition.
 */
package dorveno

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import app.res.ResourceIds

import com.salesforce.android.smi.network.data.domain.dorveno.FormField
import com.salesforce.android.smi.network.data.domain.dorveno.DorveNoErrorType
import com.salesforce.android.smi.network.data.domain.dorveno.DorveNoField
import com.salesforce.android.smi.network.data.domain.dorveno.DorveNoFieldType
import com.salesforce.android.smi.network.data.domain.dorveno.termsAndConditions.TermsAndConditions
import com.salesforce.android.smi.ui.internal.screens.dorveno.DorveNoViewMode

/**
 * This is an exact, case-sensitive match, so null, "True" or "yes" all give false.
 */
fun FormField.isUserInputTrue(): Boolean {
    return userInput == "true"
}

/**
 * Email, Number, Phone and Text map one to one; any other field type falls back to Ascii.
 */
fun DorveNoField.toKeyboardType(): KeyboardType {
    return when (type) {
        DorveNoFieldType.Email -> KeyboardType.Email
        DorveNoFieldType.Number -> KeyboardType.Number
        DorveNoFieldType.Phone -> KeyboardType.Phone
        DorveNoFieldType.Text -> KeyboardType.Text
        else -> KeyboardType.Ascii
    }
}

/**
 * A required field passes its display label as the format argument of requiredFieldLabel. An
 * optional field shows the label unchanged, and other FormField kinds get an empty label.
 */
@Composable
fun FormField.mapToLabel(): String {
    return when (this) {
        is DorveNoField -> {
            when (required) {
                true -> stringResource(ResourceIds.requiredFieldLabel, labels.display)
                false -> labels.display
            }
        }
        is TermsAndConditions -> stringResource(ResourceIds.termsAndConditionsLabel)
        else -> {
            ""
        }
    }
}

/**
 * Returns null for any error type that has no listed message.
 */
@Composable
fun DorveNoErrorType.mapToString(): String? {
    return when (this) {
        DorveNoErrorType.RequiredField -> stringResource(ResourceIds.requiredFieldError)
        DorveNoErrorType.EmailFormat -> stringResource(ResourceIds.emailFormatError)
        DorveNoErrorType.NumberFormat -> stringResource(ResourceIds.numberFormatError)
        DorveNoErrorType.PhoneFormat -> stringResource(ResourceIds.phoneFormatError)
        DorveNoErrorType.RequiresTermsAccepted -> stringResource(ResourceIds.termsNotAcceptedError,)
        else -> null
    }
}


/**
 * The when has no else, so a new view mode fails to compile until it gets a label. Both start
 * modes share one label.
 */
@Composable
internal fun DorveNoViewMode.mapToString() : String {
    return when (this) {
        DorveNoViewMode.ConversationStart, DorveNoViewMode.SessionStart -> stringResource(ResourceIds.dorveNoStartLabel)
        DorveNoViewMode.SubmissionReceipt -> stringResource(ResourceIds.submissionReceiptLabel)
    }
}
