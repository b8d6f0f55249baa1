/*
 * Pairs a consent id with whether that consent is accepted.
 */
package app.model

data class ConsentStatusBO(
    val idConsent: String,
    val isAccepted: Boolean
)
