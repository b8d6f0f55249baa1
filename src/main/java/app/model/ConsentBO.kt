package app.model

/**
 * isEnabled is a var and can change in place, which also changes equals and hashCode for this
 * instance.
 */
data class ConsentBO(
    val id: String = "",
    val consentArea: String = "",
    val title: String = "",
    var isEnabled: Boolean = false
)
