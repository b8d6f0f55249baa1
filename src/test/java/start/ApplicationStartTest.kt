package start

import app.core.LaLigaApplication
import app.di.AppComponent
import app.util3.AppVersion
import es.zenvivex.laligatv.mobile.core.MbOttApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The app's start up to its first screen: the Application the manifest names, built through its component. */
@RunWith(RobolectricTestRunner::class)
class ApplicationStartTest {

    @Test
    fun applicationStartsThroughItsComponent() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is MbOttApplication)
        assertSame(app, LaLigaApplication.get())
        assertEquals("8.34.1", AppVersion.versionName)

        // A new install: the component's database holds no user, so the splash routes to onboarding.
        val component = (app as dagger.hilt.internal.GeneratedComponentManager<*>).generatedComponent() as AppComponent
        assertNull(component.userDataSource().getCurrentUser())
    }
}
