/*
 * Groups three string-to-string maps for email, phone and WhatsApp contact entries.
 */
package app.model

data class ContactInfoLocalizedLists(
    val emailMap: Map<String, String>,
    val phoneMap: Map<String, String>,
    val whatsappMap: Map<String, String>
)
