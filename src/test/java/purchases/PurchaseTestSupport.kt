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
    val component = (app as dagger.hilt.internal.GeneratedComponentManager<*>).generatedComponent() as AppComponent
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

/** What the purchase tests share. */
object Purchases {

    /** The fragment of type [T] shown anywhere under [fm] (the last one opened), once its view is made. */
    inline fun <reified T : androidx.fragment.app.Fragment> screen(fm: androidx.fragment.app.FragmentManager): T {
        onboarding.Onboarding.waitFor { main.MainScreen.fragments(fm).any { it is T && it.view != null } }
        return main.MainScreen.fragments(fm).filterIsInstance<T>().lastOrNull()
            ?: throw AssertionError("no ${T::class.simpleName} in ${main.MainScreen.fragments(fm).map { it.javaClass.simpleName }}")
    }

    /** Once [list] draws row [row], the user taps it (its view [id], when given). */
    fun clickRow(list: androidx.recyclerview.widget.RecyclerView, row: Int = 0, id: Int = 0) {
        onboarding.Onboarding.waitFor { list.childCount > row && list.getChildAt(row).height > 0 }
        val item = testing.UserTap.rows(list)[row]
        testing.UserTap.tap(if (id == 0) item else item.findViewById(id))
        repeat(10) { onboarding.Onboarding.idle() }
    }

    /** The user reads [text] on the screen of [fragment]. */
    fun assertShows(fragment: androidx.fragment.app.Fragment, text: Int) {
        onboarding.Onboarding.idle()
        val words = testing.UserTap.words(fragment.requireView())
        org.junit.Assert.assertTrue(words.toString(), words.contains(fragment.getString(text)))
    }

    /** The button [view] shows the icon [drawable] (what it does), not the placeholder square. */
    fun assertIcon(view: android.widget.ImageView, drawable: Int) {
        testing.UserTap.assertShown(view)
        org.junit.Assert.assertEquals(view.resources.getResourceEntryName(drawable),
            view.resources.getResourceEntryName(shadowOf(view.drawable).createdFromResId))
    }

    /** A subscription plan as Play's product details JSON gives it: one base plan of [period] (e.g. P1M) at [micros]. */
    fun storePlan(sku: String, period: String, micros: Long) = """{"productId":"$sku","type":"subs","title":"$sku","name":"$sku",
        "description":"","subscriptionOfferDetails":[{"basePlanId":"base","offerIdToken":"offer-$sku","offerTags":[],
        "pricingPhases":[{"priceAmountMicros":$micros,"priceCurrencyCode":"EUR","formattedPrice":"${micros / 10_000 / 100.0} €",
        "billingPeriod":"$period","recurrenceMode":1,"billingCycleCount":0}]}]}"""

    /** A signed-in user's profile tab, its subscription entry clicked: the plans screen's fragment manager. */
    fun openPlans(backend: stubs.backend.BackendStub): androidx.fragment.app.FragmentManager {
        val tab = profile.ProfileTab.open(backend)
        profile.ProfileTab.clickEntry(tab, es.zenvivex.laligatv.R.string.subscription_title)
        return tab.requireActivity().supportFragmentManager
    }

    /** On the period screen: picks the first period, continues, confirms on the summary and waits for the success sheet. */
    fun pickPeriodAndConfirm(fm: androidx.fragment.app.FragmentManager) {
        val period = screen<es.zenvivex.laligatv.mobile.features.purchases.MbChoosePeriodSubscriptionFragment>(fm)
        clickRow(period.binding.rvSubscriptions, 0)
        testing.UserTap.tap(period.binding.btnContinue)
        val summary = screen<es.zenvivex.laligatv.mobile.features.purchases.resumesubscription.MbResumeSubscriptionFragment>(fm)
        onboarding.Onboarding.idle()
        testing.UserTap.tap(summary.requireView().findViewById(es.zenvivex.laligatv.R.id.btn_buy_subscription))
        val success = screen<es.zenvivex.laligatv.mobile.features.purchases.MbSheetPurchaseSuccess>(fm)
        assertShows(success, es.zenvivex.laligatv.R.string.purchase_success_title)
    }

    /** A store purchase of [sku] (for [categoryId], e.g. a team) that Ana's app posted earlier (the stand-in records it for her; the next start loads it). */
    fun boughtEarlier(backend: stubs.backend.BackendStub, sku: String, categoryId: String = "") {
        val token = profile.ProfileTab.signedIn(backend).authInfo!!.accessToken
        val body = okhttp3.RequestBody.create(null, """{"transactionId":"GPA.earlier-$sku","sku":"$sku","categoryId":"$categoryId"}""")
        okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder().url(backend.baseUrl() + "api/subscriptions/app")
            .header("Authorization", "Bearer $token").post(body).build()).execute().use { check(it.isSuccessful) }
    }

    /** The main screen of the stored user; the user taps the video titled [title] in the home list: the activity's fragment manager. */
    fun tapInHomeList(title: String): androidx.fragment.app.FragmentManager {
        val (activity, handler) = main.MainScreen.start(null)
        val list = main.MainScreen.tab(handler, es.zenvivex.laligatvott.domain.enums.TabTypesBO.HOME).requireView()
            .findViewById<androidx.recyclerview.widget.RecyclerView>(es.zenvivex.laligatv.R.id.rv_schedules)
        main.MainScreen.videoRow(list, title)!!.performClick()
        return activity.supportFragmentManager
    }
}

/** A signed-in user's main screen, reached from the splash, on a device with Google Play services and a store set up by the test. */
abstract class StoreTest {
    @get:org.junit.Rule val playServices = testing.ShadowPlayServices.On()
    @get:org.junit.Rule val store = testing.TestStore()
    protected lateinit var backend: stubs.backend.BackendStub
    @org.junit.Before fun start() { backend = stubs.backend.BackendStub.start(); main.MainScreen.splashToMain(backend) }
    @org.junit.After fun stop() = backend.stop()
}
