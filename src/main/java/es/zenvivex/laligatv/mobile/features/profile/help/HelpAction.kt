/*
 * Intents the help screen emits so its view can dial, send an email or open WhatsApp.
 */
package es.zenvivex.laligatv.mobile.features.profile.help

import android.net.Uri

internal sealed class HelpAction {
    class PhoneCall(val uri: Uri) : HelpAction()
    class EmailContact(val mail: String) : HelpAction()
    class WhatsAppContact(val uri: Uri) : HelpAction()
}
