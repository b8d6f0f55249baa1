/*
 * Exposes the application object to Java as a static call through JvmStatic, reading it from the
 * Kotlin side on each call.
 */
package application

import android.app.Application
import app.core.LaLigaApplication

/** The running application (LaLigaApplication.instance). */
object BaseOttApplication {
    @JvmStatic
    fun instance(): Application = LaLigaApplication.instance
}
