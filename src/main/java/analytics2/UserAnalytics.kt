/*
 * Guest and user IDs, country and the registered and subscription flags are required; name,
 * surname, birth date, zip, email and city default to empty strings.
 */
package analytics2

data class UserAnalytics(
    val guestId: String,
    val userId: String,
    val country: String,
    val isRegistered: Boolean,
    val hasSubscription: Boolean,
    val name: String = "",
    val surName: String = "",
    val birthDate: String = "",
    val zip: String = "",
    val email: String = "",
    val city: String = "",
)
