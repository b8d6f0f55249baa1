/*
 * Reads claims from a dot-separated token by Base64-decoding its second segment and reading the
 * result as JSON. Each public method calls extractPayload on its own, so nothing is cached between
 * calls and the only state is the immutable token. Parse failures never escape: parseLogin skips
 * its callback, parseCToken returns a default CToken and hasActiveSession returns false.
 */
package app.security

import android.util.Base64
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory as DefaultValueAdapterFactory
import es.zenvivex.laligatvott.remotedata.dto.CToken
import es.zenvivex.laligatvott.remotedata.enums.LoginNetworks
import logging.ErrorLogger
import org.json.JSONException
import org.json.JSONObject
import java.io.UnsupportedEncodingException

class TokenParser(private val token: String?) {

    /**
     * The callback runs only when the payload parses as JSON. With a null token or a JSONException
     * it is never called, so callers must not wait on it.
     */
    fun parseLogin(callback: (networks: LoginNetworks, isNewUser: Boolean) -> Unit) {
        token?.let {
            try {
                val credentialsStr = extractPayload(it)
                val jsonObject = JSONObject(credentialsStr)

                var loginNetwork: LoginNetworks
                var isNewUser: Boolean

                // A payload without idp counts as a mail login, while an idp value other than the
                // four listed strings maps to UNKNOW.
                if (jsonObject.has("idp")) {
                    when (jsonObject["idp"]) {
                        "google.com" -> loginNetwork = LoginNetworks.GOOGLE
                        "facebook.com" -> loginNetwork = LoginNetworks.FACEBOOK
                        "apple.com" -> loginNetwork = LoginNetworks.APPLE
                        "localaccount" -> loginNetwork = LoginNetworks.MAIL
                        else -> loginNetwork = LoginNetworks.UNKNOW
                    }
                } else {
                    loginNetwork = LoginNetworks.MAIL
                }

                // A missing newUser gives false instead of letting getBoolean throw.
                isNewUser = (jsonObject.has("newUser") && jsonObject.getBoolean("newUser"))

                callback(
                    loginNetwork,
                    isNewUser
                )
            } catch (ex: JSONException) {
                ErrorLogger.log(TokenParser::class.java.simpleName + " $ex")
            }
        }
    }

    /**
     * Starts from a default CToken and replaces it only when Moshi fully decodes the payload. Any
     * exception, including one from an empty payload, keeps the default.
     */
    fun parseCToken(): CToken {
        var parsedCToken = CToken()
        token?.let { token ->
            try {
                val credentialsStr = extractPayload(token)
                val moshi = Moshi.Builder()
                    .add(DefaultValueAdapterFactory())
                    .build()
                parsedCToken = moshi.adapter(CToken::class.java).lenient().fromJson(credentialsStr)!!
            } catch (ex: Exception) {
                //No rompemos la ejecución en caso de token mal parseado.
            }
        }
        return parsedCToken
    }

    /**
     * Descodifica el token y lo devuelve como String
     *
     * @param strEncoded Token codificado en Base64
     *
     * @return Devuelve el token decodificado como String
     */
    @Throws(UnsupportedEncodingException::class)
    fun decodeBase64(strEncoded: String?): String {
        // URL_SAFE decoding expects the '-' and '_' alphabet. Malformed input throws
        // IllegalArgumentException, which the generic catch in extractPayload handles.
        val data = Base64.decode(strEncoded, Base64.URL_SAFE)
        return String(data, charset("UTF-8"))
    }

    /**
     * Comprueba si existe alguna SOI en el token
     *
     * @return True en caso de que exista la SOI; en caso contrario, False
     */
    fun hasActiveSession(): Boolean {
        token?.let {
            try {
                val credentialsStr = extractPayload(it)
                val jsonObject = JSONObject(credentialsStr)
                if (jsonObject.has("contentRights")) {
                    // Only the first content right and its first group are checked. An empty array
                    // makes getJSONObject(0) throw JSONException, which ends in false.
                    val firstCR = jsonObject.getJSONArray("contentRights").getJSONObject(0)
                    if (firstCR.has("sessionControl")) {
                        firstCR.getJSONObject("sessionControl").let {
                            if (it.has("groups") && it.getJSONArray("groups").getJSONObject(0).has("groupId")) {
                                return true
                            }
                        }
                    }
                }
            } catch (ex: JSONException) {
                ErrorLogger.log(TokenParser::class.java.simpleName + " $ex")
            }
        }
        return false
    }

    private fun extractPayload(token: String): String {
        try {
            // Token format: <Header>.<Payload>.<Firma>
            val splitString: List<String> = token.split(".")
            // For "h.p.s" the parts are [h, p, s] and p is decoded. A token with no dot gives one
            // part and falls through to the empty string.
            if (splitString.size > 1) {
                return decodeBase64(splitString[1])
            }
        } catch (ex: UnsupportedEncodingException) {
            ErrorLogger.logException(ex)
        } catch (ex: Exception) {
            ErrorLogger.logException(ex)
        }
        // An empty result makes the callers' JSON parsing fail, and each caller catches that
        // failure.
        return ""
    }

    companion object
}
