package app.auth

import app.adverts.PrefsStore

/**
 * The sign-in settings the identity calls are made with: the B2C policies, the client and its
 * scope, and the identity service's base URL and redirect.
 */
class AuthConfig(
    val policySigninSignup: String,
    val policySignup: String,
    val clientId: String,
    val dspCompleteScope: String,
    val defaultLanguageCountryCode: String,
    val sharedPreferences: PrefsStore,
    val baseAuthUrl: String,
    val redirectUrl: String
)
