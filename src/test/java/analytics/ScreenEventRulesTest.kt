package analytics

import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames
import onboarding.Onboarding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** What a screen event carries: the screen name the hierarchy gives, and the session the tracker keeps. */
@RunWith(RobolectricTestRunner::class)
class ScreenEventRulesTest {

    @Test
    fun screenNamesOfTheHierarchy() {
        // A channel's name loses its accents and spaces, each word capitalised.
        assertEquals("Canales_FutbolSala", ScreenHierarchyMapper(CommonScreenNames.CANALES_NOMBRE_CANAL).buildHierarchy("Fútbol sala").screenName)
        assertEquals("Perfil_Editar", ScreenHierarchyMapper(CommonScreenNames.PERFIL_EDITAR).buildHierarchy().screenName)
        assertEquals("subscription_chooseLeague_upselling",
            ScreenHierarchyMapper(CommonScreenNames.SUBSCRIPTION_DIALOG_RECOMMENDED_COMPETITION).buildHierarchy().screenName)
        // A screen the mapper does not list has no name.
        assertEquals("", ScreenHierarchyMapper(CommonScreenNames.OTHER).buildHierarchy().screenName)
    }

    @Test
    fun sessionIsKeptForThirtyMinutes() {
        val backend = stubs.backend.BackendStub.start()
        try {
            start.DeviceSettings.installContentProviders()
            val tracker = Onboarding.component.analyticsTracker
            tracker.ensureSession("guest-1")
            val first = tracker.sessionId.sessionId
            // Within 30 minutes the next screen keeps the session, whoever the guest is now.
            tracker.ensureSession("guest-2")
            assertEquals(first, tracker.sessionId.sessionId)
            // The stored session started more than 30 minutes ago: the next screen opens a new one.
            session.SessionStore.saveSession(AnalyticsSession("guest-1").apply { sessionId = first; startTime = 1 })
            tracker.ensureSession("guest-2")
            assertNotEquals(first, tracker.sessionId.sessionId)
            assertTrue(tracker.sessionId.sessionId.startsWith("guest-2_"))
        } finally {
            backend.stop()
        }
    }
}
