/*
 * Calls the callback once per version increase: it compares the version code saved in private
 * preferences with the installed package's version code, and when the saved code is lower it
 * invokes the callback and then saves the new code.
 */
package app.versioncheck

import android.content.Context
import android.content.SharedPreferences

object AppVersionChecker {

    fun checkForUpgrade(
        context: Context,
        callback: ((installedVersion: Int, currentVersion: Int) -> Unit)? = null
    ) {
        val sharedPreferences = context.getSharedPreferences("lift", Context.MODE_PRIVATE)

        // The default is -1 when nothing is saved, so a first launch counts as an upgrade.
        val storedVersion = sharedPreferences.getInt("version", -1)

        val currentVersion = context.packageManager.getPackageInfo(context.packageName, 0).versionCode

        if (storedVersion < currentVersion) {
            callback?.invoke(storedVersion, currentVersion)
            saveVersion(sharedPreferences, currentVersion)
        }
    }

    // Private Implementation //

    private fun saveVersion(preferences: SharedPreferences, version: Int) {
        preferences.edit().putInt("version", version).apply()
    }
}
