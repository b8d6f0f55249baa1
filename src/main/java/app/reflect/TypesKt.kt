package app.reflect

import app.reflect.TypeUtils.getRawType
import java.lang.reflect.Type

/**
 * Computed on each access and not cached.
 */
val Type.rawType: Class<*>
    get() = getRawType(this)
