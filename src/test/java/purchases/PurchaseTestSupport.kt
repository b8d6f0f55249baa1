package purchases

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import app.di.AppComponent
import es.zenvivex.laligatvott.common.activities.ConfigurationViewModel
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** The app's component (the manifest's providers installed, as at a device start), with a guest created by the splash's configuration step against the stand-in. */
internal fun componentWithGuest(): AppComponent {
    val app = RuntimeEnvironment.getApplication()
    start.DeviceSettings.installContentProviders()
    val cm = app.getSystemService(ConnectivityManager::class.java)!!
    val capabilities = ShadowNetworkCapabilities.newInstance()
    shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, capabilities)
    val component = (app as gf.c_2).r() as AppComponent
    val configuration = component.createViewModel(ConfigurationViewModel::class.java) as ConfigurationViewModel
    configuration.activityCreated()
    waitFor { configuration.configurationState.value != null }
    return component
}

/** Runs the main looper until the condition holds (at most 20 s). */
internal fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 20_000
    while (!condition() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(50)
    }
}

/** What the purchase tests share: a signed-in stored user's start, the splash fetching the plans before it opens the main screen. */
object Purchases {

    fun splashToMain(backend: stubs.backend.BackendStub) {
        onboarding.Onboarding.splashDone()
        kotlinx.coroutines.runBlocking { onboarding.Onboarding.component.userDataSource().saveUser(profile.ProfileTab.signedIn(backend)) }
        app.adverts.PrefsStore.setOnboardingFinished(true)
        val splash = org.robolectric.Robolectric.buildActivity(es.zenvivex.laligatv.mobile.features.splash.MbSplashActivity::class.java).setup().get()
        val main = es.zenvivex.laligatv.mobile.features.main.MbMainActivity::class.java.name
        onboarding.Onboarding.waitFor { generateSequence { shadowOf(splash).nextStartedActivity }.any { it.component?.className == main } }
    }
}
