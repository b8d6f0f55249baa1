package extensions

import com.salesforce.android.smi.network.internal.dto.response.remoteconfig.RemoteConfiguration

/** The first pre-chat form has fields to show. */
val RemoteConfiguration.isPreChatDisplayed: Boolean
    get() = !forms.firstOrNull()?.formFields.isNullOrEmpty()

/** Terms and conditions must be accepted before the conversation starts. */
val RemoteConfiguration.isPreChatRequired: Boolean
    get() = termsAndConditions?.isTermsAndConditionsRequired == true

/** The first pre-chat form has hidden fields, filled in without being shown. */
val RemoteConfiguration.isPreChatOnly: Boolean
    get() = !forms.firstOrNull()?.hiddenFormFields.isNullOrEmpty()

/** Nothing of the pre-chat form has to be shown to the user. */
fun RemoteConfiguration.isOnlyHiddenPreChatEnabled(): Boolean = !isPreChatDisplayed && !isPreChatRequired
