/*
 * Exposes a Type's raw Class through Moshi's getRawType as an extension.
 */
package app.reflect

import com.squareup.moshi.Types.getRawType
import java.lang.reflect.Type

val Type.rawType: Class<*>
    get() = getRawType(this)
