package context

import android.content.Context
import app.core.LaLigaApplication

/** The application context of the running app. */
fun appContext(): Context = LaLigaApplication.instance.applicationContext
