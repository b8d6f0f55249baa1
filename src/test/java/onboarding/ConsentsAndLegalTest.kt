package onboarding

import es.zenvivex.laligatv.R
import es.zenvivex.laligatv.mobile.features.bradevik.MbBradeVikFragment
import es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.fragments.startOrSignIn.MbStartOrSignInFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.UserTap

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

            fun sheet() = Onboarding.consents(start)

            // The privacy policy link of the legal text opens the policy.
            UserTap.tap(activity.findViewById(R.id.bt_explore_content))
            assertTrue(requests(), Onboarding.waitFor { sheet()?.view != null })
            val web = Onboarding.legalText(start)
            shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "https://www.privacy-policy")
            assertTrue(Onboarding.waitFor { Onboarding.shown(activity) is MbBradeVikFragment })

            // Back on the start screen, exploring again and accepting sends the consents and the policy to the stand-in.
            activity.onBackPressedDispatcher.onBackPressed()
            assertTrue(Onboarding.waitFor { Onboarding.shown(activity) is MbStartOrSignInFragment })
            Onboarding.idle()
            UserTap.tap(activity.findViewById(R.id.bt_explore_content))
            assertTrue(requests(), Onboarding.waitFor { sheet()?.view != null })
            Onboarding.acceptConsents(start)
            assertTrue(requests(), Onboarding.waitFor { backend.recentRequests().any { it.matches(Regex("POST /api/Guests/.+/policies.* 20\\d.*")) } })
        } finally {
            backend.stop()
        }
    }
}
