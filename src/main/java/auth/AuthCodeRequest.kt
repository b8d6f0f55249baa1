package auth

/** The authorization code that the browser sign-in returned, with the policy it was asked under. */
data class AuthCodeRequest(
    val authorizationCode: String,
    val policy: String,
    val responseType: String
)
