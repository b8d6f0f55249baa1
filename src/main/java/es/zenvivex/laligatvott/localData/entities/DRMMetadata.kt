package es.zenvivex.laligatvott.localData.entities

import com.squareup.moshi.Json as c_2
import com.squareup.moshi.JsonClass as d_2
import java.io.Serializable

/**
 * drmLicense starts as an empty DRMLicense yet may be null.
 */
@d_2(generateAdapter = true)
class DRMMetadata(
        @c_2(name = "widevine") var drmLicense: DRMLicense? = DRMLicense(),
        @c_2(name = "authToken") var authToken: String = ""
) : Serializable
