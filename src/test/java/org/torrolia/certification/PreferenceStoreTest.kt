/*
 * Checks that PreferenceStore gives back what was written to it. Counters, a flag and credentials
 * written before a second call to init must read back the same after it. clearSessionData then
 * removes the credentials but leaves the stored token, which goes only when setStoredToken(null)
 * is called.
 */
package org.torrolia.certification

import app.prefs.PreferenceStore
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
        // The store must start empty, with runCount at zero. The two increments below then give
        // the 2 asserted after init.
        assertEquals(0, PreferenceStore.runCount)
        PreferenceStore.incrementRunCount()
        PreferenceStore.incrementRunCount()
        PreferenceStore.incrementAddActivityCount()
        // The flag reads true before anything sets it, so the assertFalse after init can only pass
        // if the false written here was kept.
        assertTrue(PreferenceStore.shouldShowReviewDialog)
        PreferenceStore.shouldShowReviewDialog = false
        PreferenceStore.saveCredentials("I:7", "Z:true")

        // Opened again, as at the next app start.
        PreferenceStore.init(RuntimeEnvironment.getApplication())
        assertEquals(2, PreferenceStore.runCount)
        assertEquals(1, PreferenceStore.addActivityCount)
        assertFalse(PreferenceStore.shouldShowReviewDialog)
        assertEquals("I:7", PreferenceStore.userName)
        assertEquals("Z:true", PreferenceStore.password)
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
        // The token keeps its quote characters exactly as given, and clearing the session does not
        // touch it.
        assertEquals("\"token\"", PreferenceStore.storedToken)

        PreferenceStore.setStoredToken(null)
        assertNull(PreferenceStore.storedToken)
        PreferenceStore.clearDevicePasswordRequirement()
        assertFalse(PreferenceStore.isDevicePasswordRequired)
    }
}
