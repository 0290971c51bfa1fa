/*
 * Tests sign-in and session flows: device authentication with saved credentials, falling back to
 * password login, clearing the token from the debug screen, and ending the session when the server
 * refuses a token. Each test sets PreferenceStore first, drives activities with Robolectric, and
 * reads the activity that was started from the shadow of the activity or the application. It then
 * checks what PreferenceStore holds afterwards.
 */
package org.torrolia.certification

import android.app.Activity
import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.certification2.ShrmApiClient
import app.prefs.PreferenceStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import org.torrolia.certification.debug.DebugActivity
import org.torrolia.certification.feature.home.HomeActivity
import org.torrolia.certification.feature.launch.LaunchActivity
import org.torrolia.certification.feature.login.DeviceAuthActivity
import org.torrolia.certification.feature.login.LoginActivity
import retrofit2.HttpException

class AccountTest : StandInTest() {

    /**
     * The Robolectric application; it serves system services and strings, and its shadow records
     * activities started outside any activity.
     */
    private val app = RuntimeEnvironment.getApplication()

    /** The launcher opens device authentication for a member who chose it; the screen lock is confirmed. */
    private fun confirmDeviceAuth(password: String): Activity {
        // The launcher's choice of device authentication depends on the saved credentials and on
        // this flag.
        PreferenceStore.saveCredentials(MEMBER, password)
        PreferenceStore.setDevicePasswordRequired(true)
        // Reports a screen lock as set up; without it the saved-credentials button refuses and
        // opens login, as the third test shows.
        shadowOf(app.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager).setIsDeviceSecure(true)
        val auth = next(Robolectric.buildActivity(LaunchActivity::class.java).setup().get())
        assertTrue(auth is DeviceAuthActivity)
        auth.findViewById<View>(R.id.buttonSavedCredentials).performClick()
        // The button asks the keyguard to confirm the screen lock; RESULT_OK below plays the
        // user's confirmation.
        val confirm = shadowOf(auth).nextStartedActivityForResult
        assertEquals(KeyguardManager.ACTION_CONFIRM_DEVICE_CREDENTIAL, confirm.intent.action)
        shadowOf(auth).receiveResult(confirm.intent, Activity.RESULT_OK, null)
        // Drops what was started before, so the wait below sees only the activity opened after the
        // login attempt.
        shadowOf(auth).clearNextStartedActivities()
        waitUntil { shadowOf(auth).peekNextStartedActivity() != null }
        return auth
    }

    @Test
    fun deviceAuthLogsInWithSavedCredentials() {
        val auth = confirmDeviceAuth(PASSWORD)
        // A right password goes to home, closes this screen and leaves a non-blank token.
        assertEquals(HomeActivity::class.java.name, shadowOf(auth).nextStartedActivity.component!!.className)
        assertTrue(auth.isFinishing)
        assertTrue(PreferenceStore.storedToken!!.isNotBlank())
    }

    @Test
    fun wrongSavedCredentialsAreClearedAndLoginOpens() {
        // A wrong saved password must not be kept: both credentials and the device-auth flag are
        // wiped before login opens.
        val auth = confirmDeviceAuth("Outdated1!")
        assertEquals(LoginActivity::class.java.name, shadowOf(auth).nextStartedActivity.component!!.className)
        assertEquals("Incorrect stored credentials. Please login with your username and password",
            ShadowToast.getTextOfLatestToast())
        assertNull(PreferenceStore.userName)
        assertNull(PreferenceStore.password)
        assertFalse(PreferenceStore.isDevicePasswordRequired)
    }

    @Test
    fun withoutScreenLockOrOnUsePasswordLoginOpens() {
        PreferenceStore.saveCredentials(MEMBER, PASSWORD)
        PreferenceStore.setDevicePasswordRequired(true)
        val auth = Robolectric.buildActivity(DeviceAuthActivity::class.java).setup().get()
        // Choosing the password on purpose keeps device authentication on for next time, unlike
        // the no-lock case below.
        auth.findViewById<View>(R.id.buttonUsePassword).performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(auth).nextStartedActivity.component!!.className)
        assertTrue(PreferenceStore.isDevicePasswordRequired)

        // This activity is opened without a secure keyguard, so the saved-credentials button can't
        // confirm the lock.
        val noLock = Robolectric.buildActivity(DeviceAuthActivity::class.java).setup().get()
        noLock.findViewById<View>(R.id.buttonSavedCredentials).performClick()
        assertEquals("Unable to authenticate with device. No screen lock set up", ShadowToast.getTextOfLatestToast())
        assertEquals(LoginActivity::class.java.name, shadowOf(noLock).nextStartedActivity.component!!.className)
        assertFalse(PreferenceStore.isDevicePasswordRequired)
    }

    @Test
    fun debugClearsTheToken() {
        signIn()
        val debug = Robolectric.buildActivity(DebugActivity::class.java, DebugActivity.createIntent(app)).setup().get()
        debug.findViewById<View>(R.id.buttonClearToken).performClick()
        waitUntil { debug.window.decorView.shows("Token cleared.") }
        // With the token gone the request is refused; runCatching keeps the error so its HTTP code
        // can be checked.
        val refused = runCatching { ShrmApiClient.getUserDetails(MEMBER).blockingGet() }.exceptionOrNull()
        assertEquals(403, (refused as HttpException).code())
    }

    @Test
    fun refusedTokenEndsTheSession() {
        signIn()
        // A token the server refuses, so the launcher's first requests fail.
        PreferenceStore.setStoredToken("\"expired\"")
        next(Robolectric.buildActivity(LaunchActivity::class.java).setup().get())

        // Both first requests (certification, credentials) are refused; the session ends once.
        waitUntil { ShadowLog.getLogsForTag("ErrorLogger").size >= 2 }
        val login = shadowOf(app).nextStartedActivity
        // A second pull that comes back null proves login was started only once, even though two
        // requests failed.
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        // Both flags together start login in a new task and clear the old one, so Back can't
        // return to a screen that needs the session.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, login.flags)
        assertEquals(app.getString(R.string.error_401), ShadowToast.getTextOfLatestToast())
        // The session ends by dropping only the token; the user name stays for the next login.
        assertNull(PreferenceStore.storedToken)
        assertEquals(MEMBER, PreferenceStore.userName)
    }
}
