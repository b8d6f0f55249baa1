package app.reflect

import java.lang.reflect.Type

/* Moshi's classes under the names the generated JSON code reaches them by. */
typealias Json = com.squareup.moshi.Json

/** Moshi's Types.getRawType. */
object TypeUtils {
    @JvmStatic
    fun getRawType(type: Type): Class<*> = com.squareup.moshi.Types.getRawType(type)
}
