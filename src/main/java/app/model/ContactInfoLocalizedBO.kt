/*
 * Groups three required strings holding email, phone and WhatsApp contact text.
 */
package app.model

data class ContactInfoLocalized(
    val emailString: String,
    val phoneString: String,
    val whatsappString: String
)
