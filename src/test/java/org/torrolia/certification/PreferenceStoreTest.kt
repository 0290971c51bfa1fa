package org.torrolia.certification

import app.prefs.PreferenceStore
import app.prefs2.g_2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PreferenceStoreTest {

    @Test
    fun valuesComeBackAsTheTypeThatWasPut() {
        assertEquals(0, PreferenceStore.runCount)
        PreferenceStore.incrementRunCount()
        PreferenceStore.incrementRunCount()
        PreferenceStore.incrementAddActivityCount()
        assertTrue(PreferenceStore.shouldShowReviewDialog)
        PreferenceStore.shouldShowReviewDialog = false
        PreferenceStore.saveCredentials("I:7", "Z:true")
        g_2.f("pdcs", 2.5)
        g_2.f("since", 1_700_000_000_000L)

        // Opened again, as at the next app start.
        PreferenceStore.init(RuntimeEnvironment.getApplication())
        assertEquals(2, PreferenceStore.runCount)
        assertEquals(1, PreferenceStore.addActivityCount)
        assertFalse(PreferenceStore.shouldShowReviewDialog)
        assertEquals("I:7", PreferenceStore.userName)
        assertEquals("Z:true", PreferenceStore.password)
        assertEquals(2.5, g_2.d("pdcs", 0.0), 0.0)
        assertEquals(1_700_000_000_000L, g_2.d("since", 0L))
    }

    @Test
    fun removedValuesAreGone() {
        PreferenceStore.saveCredentials("member@example.org", "Password1!")
        PreferenceStore.setStoredToken("\"token\"")
        PreferenceStore.setDevicePasswordRequired(true)
        assertTrue(PreferenceStore.hasCredentials)

        PreferenceStore.clearSessionData()
        assertNull(PreferenceStore.userName)
        assertNull(PreferenceStore.password)
        assertFalse(PreferenceStore.hasCredentials)
        assertEquals("\"token\"", PreferenceStore.storedToken)

        PreferenceStore.setStoredToken(null)
        assertNull(PreferenceStore.storedToken)
        PreferenceStore.clearDevicePasswordRequirement()
        assertFalse(PreferenceStore.isDevicePasswordRequired)
        g_2.f("pdcs", 3)
        g_2.f<Int?>("pdcs", null)
        assertEquals(-1, g_2.d("pdcs", -1))
    }
}
