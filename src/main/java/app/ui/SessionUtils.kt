/*
 * Gives the app version and device strings, wipes stored login state, and ends a session when
 * access is refused. checkUnauthorized clears the token at once. Then, on the main thread, it
 * resets the API client's session, shows a toast and starts login in a fresh task.
 */
package app.ui

import android.content.Intent
import android.os.Build
import android.widget.Toast
import app.certification2.ShrmApiClient
import app.navigation.AppIntents
import app.prefs.PreferenceStore
import org.torrolia.certification.App
import org.torrolia.certification.R

object SessionUtils {

    val appVersion: String
        get() {
            return "1.2.4"
        }

    val deviceInfo: String
        get() = "${Build.MANUFACTURER} ${Build.MODEL}"

    /**
     * Unlike resetSession, this also drops the user name, password and device-password flag.
     */
    fun clearAllData() {
        ShrmApiClient.clearSession()
        PreferenceStore.clearDevicePasswordRequirement()
        PreferenceStore.clearSessionData()
        PreferenceStore.setStoredToken(null)
    }

    private fun resetSession() {
        ShrmApiClient.clearSession()
        PreferenceStore.setStoredToken(null)
    }

    /**
     * Only a live session (a stored token) is ended, and its token is cleared in the same step, so a
     * burst of forbidden answers redirects once.
     */
    @Synchronized
    fun checkUnauthorized() {
        if (PreferenceStore.storedToken != null) {
            PreferenceStore.setStoredToken(null)
            MainThreadRunner.runOnMainThread { handleUnauthorized() }
        }
    }

    private fun handleUnauthorized() {
        resetSession()
        val app = App.instance
        Toast.makeText(app, R.string.error_401, Toast.LENGTH_LONG).show()
        app.startActivity(AppIntents.loginIntent(app).apply {
            // NEW_TASK with CLEAR_TASK starts login in a fresh task and discards the existing
            // activity stack.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        })
    }
}
