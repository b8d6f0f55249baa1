/*
 * Builds AppAuth authorization requests against a tenant's authorize and token endpoints, one
 * request per sign-in policy. The Facebook and Google properties differ only in the policy name
 * they pass to buildAuthRequest, and each read builds a new request.
 */
package es.zenvivex.laligatvott.common.models.dspmodels

import android.net.Uri
import app.core.common.base.config.AuthConfig
import app.core.common.base.enums.AuthPolicy
import es.zenvivex.laligatvott.remotedatasource.retrofit.api.DSPOauthApi
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationServiceConfiguration
import java.util.HashMap

class AuthInfoDspRemoteDataSource(private val dspOauthApi: DSPOauthApi) {
    val facebookAuthRequest: AuthorizationRequest
        get() = buildAuthRequest(AuthPolicy.B2C_1A_SignUpSignIn_FB_NL.toString())

    val googleAuthRequest: AuthorizationRequest
        get() = buildAuthRequest(AuthPolicy.B2C_1A_SignUpSignIn_GL_NL.toString())

    fun buildAuthRequest(policy: String?): AuthorizationRequest {
        val authConfig = AuthConfig
        // Both endpoints sit under baseUrl/tenant/oauth2/v2.0 and differ only in the final
        // segment.
        val configuration = AuthorizationServiceConfiguration(
            Uri.parse(authConfig.baseUrl + "/" + authConfig.tenant + "/oauth2/v2.0/authorize")
            , Uri.parse(authConfig.baseUrl + "/" + authConfig.tenant + "/oauth2/v2.0/token")
        )

        // Asks for the authorization code response type, with the result returned to the
        // configured redirect URI.
        val builder = AuthorizationRequest.Builder(
            configuration
            , authConfig.clientId
            , "code"
            , Uri.parse(authConfig.redirectUri)
        )

        val additionalParams = HashMap<String, String?>()
        // The policy travels in the "p" parameter, alongside a nonce entry added to the same map.
        additionalParams["p"] = policy
        additionalParams["nonce"] = "defaultNonce"

        builder.setCodeVerifier(null)

        builder.setScope(authConfig.authorizationParameter)

        // Prompt "login" asks the server to show its sign-in page even when a session already
        // exists.
        builder.setPrompt("login")

        builder.setAdditionalParameters(additionalParams)

        return builder.build()
    }


    companion object {
        private val RESPONSE_TYPE_ID_TOKEN = "id_token"
    }
}
