/*
 * Keeps the app's persisted settings in one object: launch counters, a review-dialog flag,
 * credentials and a token go to Hawk, and the device-password flag goes to a private
 * SharedPreferences file. init must run before any member is used, because preferences is lateinit
 * and Hawk is only set up there. After that, every getter reads storage directly.
 */
package app.prefs

import android.app.Application
import android.content.Context.MODE_PRIVATE
import android.content.SharedPreferences
import com.orhanobut.hawk.Hawk

object PreferenceStore {

    private lateinit var preferences: SharedPreferences

    fun init(context: Application) {
        // Two stores: the "preferences" file for the device password flag, Hawk for everything
        // else.
        preferences = context.getSharedPreferences("preferences", MODE_PRIVATE)
        Hawk.init(context).build()
    }

    // Launch Counter

    val runCount: Int
        // Throws ClassCastException if this key holds another type.
        get() = Hawk.get("run_count", 0)

    val addActivityCount: Int
        get() = Hawk.get("add_activity_count", 0)

    fun incrementRunCount() {
        // With a stored 3 this writes 4, and an absent key counts as 0.
        Hawk.put("run_count", runCount + 1)
    }

    fun incrementAddActivityCount() {
        Hawk.put("add_activity_count", addActivityCount + 1)
    }

    var shouldShowReviewDialog: Boolean
        get() = Hawk.get("should_show_review_dialog", true)
        set(shouldShowReviewDialog) {
            Hawk.put("should_show_review_dialog", shouldShowReviewDialog)
        }

    val userName: String?
        get() = Hawk.get<String?>("shrm_1", null)

    val storedToken: String?
        get() = Hawk.get<String?>("shrm_3")

    val password: String?
        get() = Hawk.get<String?>("shrm_2", null)

    val hasCredentials: Boolean
        get() = !(Hawk.get<Any?>("shrm_1", null) as? String).isNullOrBlank()

    fun saveCredentials(userName: String, password: String) {
        Hawk.put("shrm_1", userName)
        Hawk.put("shrm_2", password)
    }

    fun setStoredToken(token: String?) {
        if (token == null) {
            // Null deletes the key instead of storing null, so storedToken reads back null.
            Hawk.delete("shrm_3")
        } else {
            Hawk.put("shrm_3", token)
        }
    }

    /**
     * Removes the user name and password only; the token and counters stay.
     */
    fun clearSessionData() {
        Hawk.delete("shrm_1")
        Hawk.delete("shrm_2")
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
