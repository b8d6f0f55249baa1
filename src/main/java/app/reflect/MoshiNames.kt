package app.reflect

import java.lang.reflect.Type

/** Moshi's Types.getRawType. */
object TypeUtils {
    @JvmStatic
    fun getRawType(type: Type): Class<*> = com.squareup.moshi.Types.getRawType(type)
}
