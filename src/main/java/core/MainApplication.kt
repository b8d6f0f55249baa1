/*
 * The same application instance, as a property and as a static method.
 */
package core

import android.app.Application
import app.core.LaLigaApplication

/** The running application (LaLigaApplication.instance). */
object MainApplication {
    /**
     * Java sees this getter as instance().
     */
    @get:JvmName("instance")
    val instance: Application get() = LaLigaApplication.instance

    /**
     * Static for Java callers.
     */
    @JvmStatic
    fun getInstance(): Application = LaLigaApplication.instance
}
