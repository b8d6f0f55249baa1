/*
 * String-keyed maps per contact channel, each empty unless supplied.
 */
package app.config3

data class ContactInfoLocalizated(
    val mail: Map<String, String> = emptyMap(),
    val phone: Map<String, String> = emptyMap(),
    val whatsapp: Map<String, String> = emptyMap()
)
