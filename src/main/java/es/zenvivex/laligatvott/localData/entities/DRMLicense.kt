package es.zenvivex.laligatvott.localData.entities

import com.squareup.moshi.Json as c_2
import com.squareup.moshi.JsonClass as d_2
import java.io.Serializable

/**
 * Property license is annotated with licenseServerUrl; the empty default allows DRMLicense().
 */
@d_2(generateAdapter = true)
class DRMLicense(
    @c_2(name = "licenseServerUrl") var license: String = ""
) : Serializable
