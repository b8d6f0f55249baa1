/*
 * Mail, phone and WhatsApp values, any of which may be null.
 */
package app.config3

data class ContactInfo(
    val mail: String?,
    val phone: String?,
    val whatsapp: String?
)
