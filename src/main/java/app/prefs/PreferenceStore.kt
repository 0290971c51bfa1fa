package app.prefs

import android.app.Application
import android.content.Context.MODE_PRIVATE
import android.content.SharedPreferences
import app.prefs2.g_2

object PreferenceStore {

    /**
     * Used only by the device password members. Reading them before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var preferences: SharedPreferences

    fun init(context: Application) {
        // Two stores: the "preferences" file for the device password flag, g_2 for everything
        // else.
        preferences = context.getSharedPreferences("preferences", MODE_PRIVATE)
        g_2.e(context).a()
    }

    // Launch Counter

    val runCount: Int
        get() {
            // The as Int cast throws ClassCastException if this key holds another type.
            val count = g_2.d("run_count", 0) as Int
            return count
        }

    val addActivityCount: Int
        get() {
            val count = g_2.d("add_activity_count", 0) as Int
            return count
        }

    fun incrementRunCount() {
        // Reads then writes the count. From the default 0, the first call stores 1.
        g_2.f("run_count", runCount + 1)
    }

    fun incrementAddActivityCount() {
        g_2.f("add_activity_count", addActivityCount + 1)
    }

    /**
     * True until set otherwise.
     */
    var shouldShowReviewDialog: Boolean
        get() = g_2.d("should_show_review_dialog", true) as Boolean
        set(shouldShowReviewDialog) {
            g_2.f("should_show_review_dialog", shouldShowReviewDialog)
        }

    val userName: String?
        get() = g_2.d<String?>("shrm_1", null)

    val storedToken: String?
        get() = g_2.c<String?>("shrm_3")

    val password: String?
        get() = g_2.d<String?>("shrm_2", null)

    /**
     * Only the user name is checked; blank, missing or non-String counts as no credentials.
     */
    val hasCredentials: Boolean
        get() = !(g_2.d<Any?>("shrm_1", null) as? String).isNullOrBlank()

    fun saveCredentials(userName: String, password: String) {
        g_2.f("shrm_1", userName)
        g_2.f("shrm_2", password)
    }

    /**
     * A null token removes the key instead of storing null.
     */
    fun setStoredToken(token: String?) {
        if (token == null) {
            g_2.b("shrm_3")
        } else {
            g_2.f("shrm_3", token)
        }
    }

    /**
     * Removes user name and password; the stored token is kept.
     */
    fun clearSessionData() {
        g_2.b("shrm_1")
        g_2.b("shrm_2")
    }

    val isDevicePasswordRequired: Boolean
        get() = preferences.getBoolean("is_require_device_password", false)

    fun setDevicePasswordRequired(requireDevicePassword: Boolean) {
        preferences.edit()
                .putBoolean("is_require_device_password", requireDevicePassword)
                .apply()
    }

    fun clearDevicePasswordRequirement() {
        preferences.edit()
                .remove("is_require_device_password")
                .apply()
    }
}
