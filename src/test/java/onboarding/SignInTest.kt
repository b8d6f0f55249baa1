package onboarding

import android.widget.TextView
import com.google.android.material.R as MaterialR
import es.zenvivex.laligatv.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 2: logging in through the browser against the stand-in; a wrong password ends on the app's error. */
@RunWith(RobolectricTestRunner::class)
class SignInTest {

    @Test
    fun browserSignInStoresTheUser() {
        val backend = stubs.backend.BackendStub.start()
        try {
            Onboarding.installBrowser()
            val activity = Onboarding.open()

            // A wrong password: the page says so, the user gives up, and the app shows its error.
            Onboarding.logIn(activity, "ana@example.test", "wrong")
            val error = activity.getString(R.string.some_error_exists)
            assertTrue(Onboarding.waitFor {
                activity.findViewById<TextView>(MaterialR.id.snackbar_text)?.text?.toString() == error
            })

            // The right one: the user is stored with the account's tokens.
            Onboarding.logIn(activity, "ana@example.test", "ana-pass-1")
            val users = Onboarding.component.userDataSource()
            Onboarding.waitFor { users.getCurrentUser()?.idUser == "fan-1001" }
            assertEquals(backend.recentRequests().toString(), "fan-1001", users.getCurrentUser()?.idUser)
            assertTrue(users.getCurrentUser()!!.authInfo?.accessToken != null)
        } finally {
            backend.stop()
        }
    }
}
