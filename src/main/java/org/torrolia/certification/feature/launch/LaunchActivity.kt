/*
 * Picks the first screen at startup. When both a stored user name and a stored token exist, it
 * gives them to the API client and routes by the launch intent's action; otherwise it opens login.
 * Every path starts another activity and finishes this one, so it never stays in the back stack.
 */
package org.torrolia.certification.feature.launch

import android.os.Bundle
import app.base.BaseActivity
import app.certification2.ShrmApiClient
import app.navigation.AppIntents
import app.prefs.PreferenceStore
import org.torrolia.certification.R
import org.torrolia.certification.feature.addeducation.AdvanceEducationActivity
import org.torrolia.certification.feature.home.HomeActivity
import org.torrolia.certification.feature.pdchistory.HistoryActivity

/**
 * Parent launcher for the app. Checks if the user has a cached token and
 * routes to the next screen based on whether or not the user is logged in
 */
class LaunchActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val username = PreferenceStore.userName
        val token = PreferenceStore.storedToken
        // Both values must be present. A token without a user name, or a user name without a
        // token, is treated as logged out.
        if (token != null && username != null) {
            ShrmApiClient.setCredentials(username, token)
            val action = intent.action
            if (action != null) {
                handleAction(action)
            } else {
                openHome()
            }
        } else {
            startActivity(AppIntents.loginIntent(this))
            finish()
        }
    }

    private fun handleAction(action: String) {
        var handled = false
        if (action == getString(R.string.action_view_pdc_history)) {
            // Home is started before History, so History sits above it and Back from History lands
            // on Home instead of leaving the app.
            startActivity(HomeActivity.createIntent(this))
            startActivity(HistoryActivity.createIntent(this))
            handled = true
        } else if (action == getString(R.string.action_add_pdcs)) {
            startActivity(AdvanceEducationActivity.createIntent(this))
            handled = true
        } else if (action == getString(R.string.action_browse_activities)) {
            startActivity(HomeActivity.createIntent(this, R.id.action_activities))
            handled = true
        }

        if (handled) {
            finish()
        } else {
            // An action matching none of the three strings is not treated as an error; it falls
            // back to the plain home screen.
            openHome()
        }
    }

    private fun openHome() {
        startActivity(HomeActivity.createIntent(this))
        finish()
    }
}
