/*
 * Moshi JSON model holding one DRM license server URL.
 */
package es.zenvivex.laligatvott.localData.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * The JSON key licenseServerUrl maps to the property named license.
 */
@JsonClass(generateAdapter = true)
class DRMLicense(
    @Json(name = "licenseServerUrl") var license: String = ""
) : Serializable
