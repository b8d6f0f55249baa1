package app.core.common.base.config

import app.config4.ConfigStore

/** The browser sign-in settings of the tenant configuration: the identity server, its tenant, the client and its redirect. */
object AuthConfig {
    val baseUrl: String get() = ConfigStore.getGoogleKey().trimEnd('/')
    val tenant: String get() = ConfigStore.dspTenant
    val clientId: String get() = ConfigStore.sessionToken
    val redirectUri: String get() = ConfigStore.redirectUri
    /** The scope the authorization asks for: the client's own. */
    val authorizationParameter: String get() = "openid offline_access $clientId"
}
