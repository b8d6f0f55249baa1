package es.zenvivex.laligatvott.remotedata.dto

import com.squareup.moshi.Json as c_2
import com.squareup.moshi.JsonClass as d_2

/**
 * All four fields are nullable but have no defaults, so every constructor call must pass each one.
 */
@d_2(generateAdapter = true)
data class DSPSettingDto(
    @c_2(name = "IdUser") var idUser: String?,
    @c_2(name = "IdClient") var idClient: String?,
    @c_2(name = "Setting") var setting: String?,
    @c_2(name = "AppConfiguration") var appConfiguration: String?
)
