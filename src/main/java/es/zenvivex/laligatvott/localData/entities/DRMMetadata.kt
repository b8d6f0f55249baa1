/*
 * Moshi JSON model pairing the Widevine license with an auth token.
 */
package es.zenvivex.laligatvott.localData.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * A missing widevine key yields a DRMLicense with an empty URL, but an explicit JSON null leaves
 * drmLicense null.
 */
@JsonClass(generateAdapter = true)
class DRMMetadata(
        @Json(name = "widevine") var drmLicense: DRMLicense? = DRMLicense(),
        @Json(name = "authToken") var authToken: String = ""
) : Serializable
