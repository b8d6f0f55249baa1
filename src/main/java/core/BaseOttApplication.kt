/*
 * Static access to the running application under this name.
 */
package core

import android.app.Application
import app.core.LaLigaApplication

/** The running application (LaLigaApplication.instance). */
object BaseOttApplication {
    @JvmStatic
    fun getInstance(): Application = LaLigaApplication.instance
}
