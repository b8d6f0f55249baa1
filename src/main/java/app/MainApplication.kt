/*
 * Gives the running Application, read from LaLigaApplication.instance on each access.
 */
package app

import android.app.Application
import app.core.LaLigaApplication

/** The running application (LaLigaApplication.instance). */
object MainApplication {
    val instance: Application get() = LaLigaApplication.instance
}
