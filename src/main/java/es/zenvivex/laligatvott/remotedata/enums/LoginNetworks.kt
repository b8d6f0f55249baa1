/*
 * Login providers, each pairing a lowercase network key with a telemetry label.
 */
package es.zenvivex.laligatvott.remotedata.enums

enum class LoginNetworks ( var networkName : String, var telemetryName : String )  {
    GOOGLE("google","Google"),
    UNKNOW("unknow","UnknowSocial"),
    FACEBOOK("facebook","Facebook"),
    APPLE("apple","Apple"),
    MAIL("mail","Mail");

    /**
     * String templates give the network key, so GOOGLE prints as "google".
     */
    override fun toString() = networkName

}
