package onboarding

import android.view.View
import android.webkit.WebView
import es.zenvivex.laligatv.R
import es.zenvivex.laligatv.mobile.features.bradevik.MbBradeVikFragment
import es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.fragments.startOrSignIn.MbStartOrSignInFragment
import es.zenvivex.laligatv.mobile.features.sheet.MbConsentsSheetDialog
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 3: exploring asks for the consents; the legal text links to the privacy policy; accepting saves them to the stand-in. */
@RunWith(RobolectricTestRunner::class)
class ConsentsAndLegalTest {

    @Test
    fun consentsAcceptedAndPrivacyPolicyRead() {
        val backend = stubs.backend.BackendStub.start()
        try {
            val activity = Onboarding.open()
            val start = Onboarding.shown(activity) as MbStartOrSignInFragment
            val requests = { backend.recentRequests().toString() }
            assertTrue(requests(), Onboarding.waitFor { backend.recentRequests().any { it.startsWith("GET /api/Policies") } })
            Onboarding.idle()

            fun sheet(): MbConsentsSheetDialog? = start.parentFragmentManager.findFragmentByTag("privacy_sheet") as MbConsentsSheetDialog?
            fun legalText(): WebView {
                val web = sheet()!!.requireView().findViewById<WebView>(R.id.legal_conditions)
                shadowOf(web).webViewClient.onPageFinished(web, "about:blank")  // the web view has shown the legal text
                return web
            }

            // The privacy policy link of the legal text opens the policy.
            activity.findViewById<View>(R.id.bt_explore_content).performClick()
            assertTrue(requests(), Onboarding.waitFor { sheet()?.view != null })
            val web = legalText()
            shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "https://www.privacy-policy")
            assertTrue(Onboarding.waitFor { Onboarding.shown(activity) is MbBradeVikFragment })

            // Back on the start screen, exploring again and accepting sends the consents and the policy to the stand-in.
            activity.onBackPressedDispatcher.onBackPressed()
            assertTrue(Onboarding.waitFor { Onboarding.shown(activity) is MbStartOrSignInFragment })
            activity.findViewById<View>(R.id.bt_explore_content).performClick()
            assertTrue(requests(), Onboarding.waitFor { sheet()?.view != null })
            legalText()
            Onboarding.idle()
            sheet()!!.requireView().findViewById<View>(R.id.sheet_accept).performClick()
            assertTrue(requests(), Onboarding.waitFor { backend.recentRequests().any { it.matches(Regex("POST /api/Guests/.+/policies.* 20\\d.*")) } })
        } finally {
            backend.stop()
        }
    }
}
