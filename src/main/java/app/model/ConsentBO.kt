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
) {
    /** The same flag under the name the consent screens use. */
    var enabled: Boolean
        get() = isEnabled
        @JvmName("setEnabledValue") set(value) { isEnabled = value }
}
