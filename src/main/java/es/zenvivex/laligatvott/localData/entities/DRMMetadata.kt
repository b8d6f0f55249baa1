package es.zenvivex.laligatvott.localData.entities

import app.reflect.c_2
import app.reflect.d_2
import java.io.Serializable

/**
 * drmLicense starts as an empty DRMLicense yet may be null.
 */
@d_2(generateAdapter = true)
class DRMMetadata(
        @c_2(name = "widevine") var drmLicense: DRMLicense? = DRMLicense(),
        @c_2(name = "authToken") var authToken: String = ""
) : Serializable
