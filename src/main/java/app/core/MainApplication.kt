package app.core

import android.app.Application

/** The running application (LaLigaApplication.instance). */
object MainApplication {
    @JvmStatic
    fun getInstance(): Application = LaLigaApplication.instance
}
