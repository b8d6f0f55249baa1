/*
 * Describes the client platform for Moshi. Every field has a default, evaluated at each
 * construction, so a bare PlatformData() fills the version, client id, country and language from
 * helpers.
 */
package es.zenvivex.laligatv.mobile.features.chromecast.models

import com.squareup.moshi.Json
import app.util3.AppVersion
import app.util3.LocaleUtils

data class PlatformData(
    @Json(name = "appVersion")
    val appVersion: String = "${AppVersion.versionName} (${AppVersion.versionCode})",
    @Json(name = "clientId")
    val clientId: String = "YOUR_CLIENT_ID",
    @Json(name = "countrycode")
    val countrycode: String = LocaleUtils.getCountryCode(),
    @Json(name = "languageCode")
    val languageCode: String = LocaleUtils.getLanguageCode(),
)
