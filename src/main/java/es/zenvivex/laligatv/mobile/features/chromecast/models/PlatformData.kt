package es.zenvivex.laligatv.mobile.features.chromecast.models

import app.reflect.c_2
import app.util3.AppVersion
import app.util3.LocaleUtils

/**
 * Every field has a default read when the instance is built, so PlatformData() gives appVersion
 * like "versionName (versionCode)".
 */
data class PlatformData(
    @c_2(name = "appVersion")
    val appVersion: String = "${AppVersion.versionName} (${AppVersion.versionCode})",
    @c_2(name = "clientId")
    val clientId: String = "YOUR_CLIENT_ID",
    @c_2(name = "countrycode")
    val countrycode: String = LocaleUtils.getCountryCode(),
    @c_2(name = "languageCode")
    val languageCode: String = LocaleUtils.getLanguageCode(),
)
