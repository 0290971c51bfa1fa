package org.torrolia.certification

import android.app.Application
import androidx.annotation.StringRes
import app.analytics.AnalyticsLogger
import app.certification2.ShrmApiClient
import app.prefs.PreferenceStore

/**
 * Sets up the stores, analytics and the API client before any screen starts. Stored credentials
 * are handed to the client by LaunchActivity, not here.
 */
class App : Application() {

    companion object {
        lateinit var instance: App
            private set
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        PreferenceStore.init(this)
        AnalyticsLogger.init(this)
        ShrmApiClient.init(
            serverUrl = setting("server_url", R.string.server_url),
            securityKey = setting("security_key", R.string.security_key),
            accountsUrl = setting("accounts_url", R.string.accounts_url)
        )
    }

    /**
     * A system property "certification.<name>" overrides the string resource of the same name.
     */
    private fun setting(name: String, @StringRes resource: Int): String =
        System.getProperty("certification.$name") ?: getString(resource)
}
