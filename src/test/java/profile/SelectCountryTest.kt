/*
 * Three Robolectric tests drive the country picker of the profile menu against a started backend
 * stub. Each test starts the stub, runs the app from splash to the main screen, opens the profile
 * tab with a stored signed-in user, taps the country entry and waits until the country list has
 * items. The first test checks the list and then picks Mexico; the second stops the stub before
 * the pick; the third runs the splash again after the pick. The `finally` blocks stop the stub
 * even when an assertion fails.
 */
package profile

import androidx.recyclerview.widget.RecyclerView
import es.zenvivex.laligatv.R
import es.zenvivex.laligatv.mobile.features.profile.selectcountry.MbSelectCountryFragment
import kotlinx.coroutines.runBlocking
import onboarding.Onboarding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Job 4: change country (profile menu): the country screen lists the countries the stand-in serves, named in the app's
 * English; the user picks Mexico: the screen closes and both the stored user and the stand-in's profile hold it.
 */
@RunWith(RobolectricTestRunner::class)
class SelectCountryTest {

    @Test
    fun countryScreenListsTheServedCountries() {
        val backend = stubs.backend.BackendStub.start()
        try {
            main.MainScreen.splashToMain(backend)
            // `open` also sets `ProfileTab.user`, and the `/fan/me` request below takes its bearer
            // token from that user, so this call must come first.
            val profile = ProfileTab.open(backend)
            ProfileTab.clickEntry(profile, R.string.user_country)
            val list = ProfileTab.screen<MbSelectCountryFragment>(profile).requireView().findViewById<RecyclerView>(R.id.rv_countries)
            // The rows arrive after the screen does, so the test waits for at least one item
            // before it reads or taps any row.
            Onboarding.waitFor { (list.adapter?.itemCount ?: 0) > 0 }
            // The failure message prints every recorded request, which shows what was sent when
            // the countries call is missing.
            assertTrue(backend.recentRequests().toString(), backend.recentRequests().any { it.startsWith("GET /api/v1/countries") })
            val rows = testing.UserTap.rows(list)
            val names = rows.flatMap { testing.UserTap.words(it) }
            // Finding "Spain" but not "España" shows that the rows use the app's English names.
            assertTrue(names.toString(), "Spain" in names && "España" !in names)
            // If no row has Mexico, the error lists every name that was read.
            testing.UserTap.touch(rows.firstOrNull { "Mexico" in testing.UserTap.words(it) } ?: throw AssertionError(names.toString()))
            Onboarding.waitFor { ProfileTab.shown(profile) !is MbSelectCountryFragment }
            // The result of `waitFor` is ignored, so this line checks again that the screen
            // closed.
            assertTrue(ProfileTab.shown(profile).toString(), ProfileTab.shown(profile) !is MbSelectCountryFragment)
            assertEquals("MX", runBlocking { Onboarding.component.userRepository.getStoredUser()!!.country })
            // The profile is read straight from the stub, so this checks what the backend received
            // rather than the app's local copy.
            val me = okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder().url(backend.baseUrl() + "api/v1/fan/me")
                .header("Authorization", "Bearer " + ProfileTab.user.authInfo!!.accessToken).build()).execute().use { it.body!!.string() }
            // The check is a plain text match, so it expects exactly `"Country":"MX"` with no
            // spaces.
            assertTrue(me, me.contains("\"Country\":\"MX\""))
        } finally {
            backend.stop()
        }
    }

    /** The backend gone when the user picks a country: the update fails, the loading indicator goes and the screen stays for another try. */
    @Test
    fun failedCountryUpdateHidesTheLoading() {
        val backend = stubs.backend.BackendStub.start()
        try {
            main.MainScreen.splashToMain(backend)
            val profile = ProfileTab.open(backend)
            ProfileTab.clickEntry(profile, R.string.user_country)
            val view = ProfileTab.screen<MbSelectCountryFragment>(profile).requireView()
            val list = view.findViewById<RecyclerView>(R.id.rv_countries)
            Onboarding.waitFor { (list.adapter?.itemCount ?: 0) > 0 }
            // The stub is stopped after the list has loaded, so only the country update fails.
            backend.stop()
            testing.UserTap.touch(testing.UserTap.rows(list).first { "Mexico" in testing.UserTap.words(it) })
            val loading = view.findViewById<android.view.View>(R.id.loading_indicator)
            // Here the test asserts the Boolean that `waitFor` returns; `isShown` turns false once
            // the indicator or one of its parents is no longer visible.
            assertTrue(Onboarding.waitFor { !loading.isShown })
            assertTrue(ProfileTab.shown(profile) is MbSelectCountryFragment)
        } finally {
            backend.stop()
        }
    }

    @Test
    fun countrySyncedAtTheNextStartKeepsTheLanguage() {
        val backend = stubs.backend.BackendStub.start()
        try {
            main.MainScreen.splashToMain(backend)
            val profile = ProfileTab.open(backend)
            ProfileTab.clickEntry(profile, R.string.user_country)
            val list = ProfileTab.screen<MbSelectCountryFragment>(profile).requireView().findViewById<RecyclerView>(R.id.rv_countries)
            Onboarding.waitFor { (list.adapter?.itemCount ?: 0) > 0 }
            testing.UserTap.touch(testing.UserTap.rows(list).first { "Mexico" in testing.UserTap.words(it) })
            // The test waits for the screen to close, so the update has finished before the app
            // starts again.
            Onboarding.waitFor { ProfileTab.shown(profile) !is MbSelectCountryFragment }
            // The app started again: the splash stores the fan's country from the backend's settings.
            main.MainScreen.splashToMain(backend)
            val selected = runBlocking { Onboarding.component.languageRepository.getSelectedLanguage() }
            // Comparing a pair reports both values in one failure: the language stays "en-us"
            // while the country becomes "MX".
            assertEquals("en-us" to "MX", selected?.language to selected?.country)
        } finally {
            backend.stop()
        }
    }
}
