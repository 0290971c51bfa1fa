/*
 * Builds and starts navigation intents for the login screen, a map search and the app's store
 * listing. The login target is read from PreferenceStore on each call. Map search shows a Snackbar
 * when no app can handle it. Rating prefers the Play Store app and otherwise opens the listing's
 * web page.
 */
package app.navigation

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.view.View

import com.google.android.material.snackbar.Snackbar

import app.prefs.PreferenceStore

import org.torrolia.certification.BuildConfig
import org.torrolia.certification.feature.login.DeviceAuthActivity
import org.torrolia.certification.feature.login.LoginActivity

object AppIntents {

    fun loginIntent(context: Context): Intent {
        // The flag is read on every call, so a changed preference changes the screen returned next
        // time.
        return if (PreferenceStore.isDevicePasswordRequired) {
            DeviceAuthActivity.createIntent(context)
        } else {
            LoginActivity.createIntent(context)
        }

    }

    fun openMaps(view: View, address: String) {
        // The address is percent-encoded into the query, e.g. "1 Main St" becomes
        // geo:0,0?q=1%20Main%20St.
        val mapUri = "geo:0,0?q=${Uri.encode(address)}"
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(mapUri)

        try {
            view.context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Snackbar.make(view, "No maps app found", Snackbar.LENGTH_SHORT).show()
        }
    }

    fun rateApp(context: Context) {
        val uri = Uri.parse("market://details?id=" + BuildConfig.APPLICATION_ID)
        val rateIntent = Intent(Intent.ACTION_VIEW, uri)

        // Set only after the Play Store activity was launched, which suppresses the web fallback.
        var intentCreated = false
        for (resolveInfo in context.packageManager.queryIntentActivities(
            rateIntent,
            0
        )) {
            // Open the listing in the Play Store app when it is installed.
            if (resolveInfo.activityInfo.applicationInfo.packageName == "com.android.vending") {
                val activity: ActivityInfo = resolveInfo.activityInfo
                val name = ComponentName(
                    activity.applicationInfo.packageName, activity.name
                )
                // NEW_TASK allows launching from a non-activity context; the reset and clear-top
                // flags keep the store's task from stacking duplicate screens.
                rateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                rateIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
                rateIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                // The explicit component targets the matched store activity, so no chooser
                // appears.
                rateIntent.component = name
                context.startActivity(rateIntent)
                intentCreated = true
                break
            }
        }

        // Otherwise fall back to the web page of the listing.
        if (!intentCreated) {
            context.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + BuildConfig.APPLICATION_ID)
                )
            )
        }

    }

}
