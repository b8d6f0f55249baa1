/*
 * Tests of the onboarding consents and legal pages. Each test starts a BackendStub and stops it in
 * a finally block. Each test reaches MbStartOrSignInFragment, waits for the GET /api/Policies
 * request, and taps explore to show the consents sheet. Link taps in the legal text are simulated
 * by calling shouldOverrideUrlLoading on the WebView's client through its shadow, and the page
 * then shown is MbBradeVikFragment. The activity is driven either through Onboarding.open or
 * through an ActivityController, which lets the tests cycle the lifecycle and rotate the screen.
 */
package onboarding

import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.TextView
import es.zenvivex.laligatv.R
import es.zenvivex.laligatv.mobile.features.bradevik.MbBradeVikFragment
import es.zenvivex.laligatv.mobile.features.enums.OnboardingModes
import es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.OnboardingActivity
import es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.fragments.startOrSignIn.MbStartOrSignInFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.UserTap

/** Job 3: exploring asks for the consents; the legal text links to the privacy policy and the terms, each page showing its text; accepting saves them to the stand-in. */
@RunWith(RobolectricTestRunner::class)
class ConsentsAndLegalTest {

    @Test
    fun consentsAcceptedAndLegalPagesRead() {
        val backend = stubs.backend.BackendStub.start()
        try {
            val activity = Onboarding.open()
            val start = Onboarding.shown(activity) as MbStartOrSignInFragment
            val requests = { backend.recentRequests().toString() }
            // The policies must be fetched before explore is tapped; the assertion message lists
            // the recent requests if they never arrive.
            assertTrue(requests(), Onboarding.waitFor { backend.recentRequests().any { it.startsWith("GET /api/Policies") } })
            Onboarding.idle()

            // The sheet is looked up again on each call, because exploring shows it anew before
            // each read.
            fun sheet() = Onboarding.consents(start)

            /** The link [url] of the legal text opens its page, titled [title], with [html] as it was sent; then back. */
            fun read(url: String, title: Int, html: String) {
                UserTap.tap(activity.findViewById(R.id.bt_explore_content))
                assertTrue(requests(), Onboarding.waitFor { sheet()?.view != null })
                val web = Onboarding.legalText(start)
                // Passing the URL to the legal text's client stands in for a tap on that link, and
                // the app answers by showing MbBradeVikFragment.
                shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, url)
                assertTrue(Onboarding.waitFor { Onboarding.shown(activity) is MbBradeVikFragment })
                val legal = Onboarding.shown(activity)!!.requireView()
                val page = legal.findViewById<WebView>(R.id.web_view)
                // A non-null lastLoadDataWithBaseURL means the page got its HTML through
                // loadDataWithBaseURL. onPageFinished is then invoked by hand so the fragment
                // reacts as if loading had ended.
                assertTrue(requests(), Onboarding.waitFor { shadowOf(page).lastLoadDataWithBaseURL != null })
                shadowOf(page).webViewClient.onPageFinished(page, "about:blank")
                Onboarding.idle()
                // (a web view has no size under Robolectric, which draws none)
                assertTrue(UserTap.words(legal).toString(), activity.getString(title) in UserTap.words(legal) && page.isShown)
                // The HTML sent by the backend must appear inside the loaded data; a contains
                // check allows the app to wrap it.
                assertTrue(shadowOf(page).lastLoadDataWithBaseURL.data, html in shadowOf(page).lastLoadDataWithBaseURL.data)
                // Going back to MbStartOrSignInFragment lets the second read start from the same
                // state as the first.
                activity.onBackPressedDispatcher.onBackPressed()
                assertTrue(Onboarding.waitFor { Onboarding.shown(activity) is MbStartOrSignInFragment })
                Onboarding.idle()
            }
            read("https://www.privacy-policy", R.string.tv_privacidad, "<p>Stand-in privacy and usage policy, version 2.1.</p>")
            read("https://www.terms-and-conditions", R.string.mobile_terms_conditions, "<p>Stand-in terms and conditions of use.</p>")

            // Exploring again and accepting sends the consents and the policy to the stand-in.
            UserTap.tap(activity.findViewById(R.id.bt_explore_content))
            assertTrue(requests(), Onboarding.waitFor { sheet()?.view != null })
            Onboarding.acceptConsents(start)
            // The regex needs a POST to /api/Guests/<id>/policies answered with a 2xx status: a
            // line such as POST /api/Guests/g1/policies 200 matches, while one ending in 400 does
            // not.
            assertTrue(requests(), Onboarding.waitFor { backend.recentRequests().any { it.matches(Regex("POST /api/Guests/.+/policies.* 20\\d.*")) } })
        } finally {
            backend.stop()
        }
    }

    /** With every consent ticked through Select all, unticking one leaves the others as they were: back in the app, Accept stays enabled. */
    @Test
    fun uncheckingOneConsentLeavesTheOthers() {
        val backend = stubs.backend.BackendStub.start()
        try {
            // The onboarding mode is set before the activity is built.
            OnboardingModeTracker.setOnboardingMode(OnboardingModes.NONE)
            // The ActivityController is kept so that the lifecycle can be cycled at 602.
            val app = Robolectric.buildActivity(OnboardingActivity::class.java, Onboarding.launch()).setup()
            val activity = app.get()
            Onboarding.idle()
            val start = Onboarding.shown(activity) as MbStartOrSignInFragment
            assertTrue(Onboarding.waitFor { backend.recentRequests().any { it.startsWith("GET /api/Policies") } })
            Onboarding.idle()
            UserTap.tap(activity.findViewById(R.id.bt_explore_content))
            assertTrue(Onboarding.waitFor { Onboarding.consents(start)?.view != null })
            Onboarding.legalText(start)
            Onboarding.idle()
            val sheet = Onboarding.consents(start)!!.requireView()
            // ticks maps each consent text to its checkbox state by reading every row; two
            // consents with the same text would collapse into one entry.
            fun ticks() = UserTap.rows(sheet.findViewById(R.id.rv_consents))
                .associate { it.findViewById<TextView>(R.id.tv_text_consent).text.toString() to it.findViewById<CheckBox>(R.id.cb_accept_consent).isChecked }
            UserTap.tap(sheet.findViewById(R.id.switch_select_all))
            Onboarding.idle()
            // Requiring more than two consents means that unticking one still leaves at least two
            // others to check.
            assertTrue(ticks().toString(), ticks().size > 2 && ticks().values.all { it })
            // single fails unless exactly one row carries the marketing text.
            val marketing = UserTap.rows(sheet.findViewById(R.id.rv_consents)).single { it.findViewById<TextView>(R.id.tv_text_consent).text.toString() == "I accept marketing messages" }
            UserTap.tap(marketing.findViewById(R.id.cb_accept_consent))
            Onboarding.idle()
            // After the untick, only the marketing consent is false and every other stays ticked.
            assertEquals(ticks().toString(), listOf("I accept marketing messages"), ticks().filterValues { !it }.keys.toList())
            // The user leaves the app and comes back: the terms stay accepted.
            app.pause().stop().restart().start().resume()
            Onboarding.idle()
            assertTrue("Accept stays enabled", sheet.findViewById<View>(R.id.sheet_accept).isEnabled)
        } finally {
            backend.stop()
        }
    }

    /** A link in the terms opens the browser once: the phone turned, the page made again does not open it again. */
    @Test
    fun legalLinkOpensOnceAcrossRotation() {
        val backend = stubs.backend.BackendStub.start()
        try {
            OnboardingModeTracker.setOnboardingMode(OnboardingModes.NONE)
            val app = Robolectric.buildActivity(OnboardingActivity::class.java, Onboarding.launch()).setup()
            val start = Onboarding.shown(app.get()) as MbStartOrSignInFragment
            assertTrue(Onboarding.waitFor { backend.recentRequests().any { it.startsWith("GET /api/Policies") } })
            Onboarding.idle()
            UserTap.tap(app.get().findViewById(R.id.bt_explore_content))
            assertTrue(Onboarding.waitFor { Onboarding.consents(start)?.view != null })
            val web = Onboarding.legalText(start)
            shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "https://www.terms-and-conditions")
            assertTrue(Onboarding.waitFor { Onboarding.shown(app.get()) is MbBradeVikFragment })
            val page = Onboarding.shown(app.get())!!.requireView().findViewById<WebView>(R.id.web_view)
            assertTrue(Onboarding.waitFor { shadowOf(page).lastLoadDataWithBaseURL != null })
            // This link points inside the legal page, so it must open outside the app as an
            // ACTION_VIEW for exactly that URI.
            shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, "https://www.example.test/rules")
            Onboarding.idle()
            val opened = shadowOf(app.get()).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW to Uri.parse("https://www.example.test/rules"), opened?.action to opened?.data)
            // The landscape change goes through the controller, so app.get() is read again
            // afterwards to reach the activity that is current after the change.
            app.configurationChange(Configuration(app.get().resources.configuration).apply { orientation = Configuration.ORIENTATION_LANDSCAPE })
            Onboarding.idle()
            assertTrue(Onboarding.shown(app.get()) is MbBradeVikFragment)
            // After rotation the page is shown again, yet no further activity is started, so the
            // link opened only once.
            assertEquals(null, shadowOf(app.get()).nextStartedActivity)
        } finally {
            backend.stop()
        }
    }
}
