package es.zenvivex.laligatvott.remotedata.dto

import app.reflect.c_2
import app.reflect.d_2

/**
 * An instance built without arguments carries true, so callers only pass a value to send false.
 */
@d_2(generateAdapter = true)
data class ConvertFanDto(
    @c_2(name = "ConvertedToFan")
    val fanConverted: Boolean = true
)
