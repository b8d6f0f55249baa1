package es.zenvivex.laligatvott.localData.entities

import app.reflect.c_2
import app.reflect.d_2
import java.io.Serializable

/**
 * Property license is annotated with licenseServerUrl; the empty default allows DRMLicense().
 */
@d_2(generateAdapter = true)
class DRMLicense(
    @c_2(name = "licenseServerUrl") var license: String = ""
) : Serializable
