/*
 * Lets a returning user log in with the password saved earlier after passing the device lock
 * screen, or switch to the password form. The lock-screen prompt is started for a result, and only
 * a successful result reads the stored user name and password and sends them to the API client. A
 * returned token is stored and Home opens. Rejected credentials are wiped and the user goes to
 * LoginActivity, which every other fallback path also reaches.
 */
package org.torrolia.certification.feature.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import app.analytics.AnalyticsLogger
import app.base.BaseActivity
import app.certification2.ShrmApiClient
import app.databinding.DeviceAuthBinding
import app.errors.UnauthorizedException
import app.extensions.bindToActivity
import app.extensions.showSnackbar
import app.extensions.showToast
import app.logging.ErrorLogger
import app.navigation.WebNavigator
import app.prefs.PreferenceStore
import app.ui.ProgressDialogs
import app.ui.ScreenLockChecker
import app.ui.SessionUtils
import com.google.android.material.snackbar.Snackbar
import org.torrolia.certification.R
import org.torrolia.certification.feature.home.HomeActivity

/**
 * Screen to authenticate with device security lock
 *
 * From [DeviceAuthActivity], a user can either:
 * Login with stored credentials by authenticating with device security lock screen
 * or
 * Opt to login with just their username and password
 */
class DeviceAuthActivity : BaseActivity() {
    private lateinit var binding: DeviceAuthBinding
    private val helper: WebNavigator = WebNavigator(this)

    companion object Navigator {
        fun createIntent(context: Context): Intent {
            return Intent(context, DeviceAuthActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DeviceAuthBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.buttonSavedCredentials.setOnClickListener { startDeviceAuth() }
        binding.buttonUsePassword.setOnClickListener { goToLogin() }

        binding.textPrivacyPolicy.setOnClickListener { helper.openPrivacyPolicy() }
        binding.textTermsOfUse.setOnClickListener { helper.openTermsOfUse() }
    }

    private fun startDeviceAuth() {
        // A null intent means the device has no secure lock screen, so there is nothing to
        // authenticate against.
        val credentialsIntent = ScreenLockChecker.createScreenLockIntent(this)
        if (credentialsIntent != null) {
            startActivityForResult(credentialsIntent, 2)
        } else {
            showToast("Unable to authenticate with device. No screen lock set up", Toast.LENGTH_LONG)

            // no screen lock is set up, so turn the device authentication preference off
            PreferenceStore.clearDevicePasswordRequirement()
            goToLogin()
        }
    }

    private fun goToLogin() {
        startActivity(LoginActivity.createIntent(this))
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Request code 2 ties this result to the lock prompt started above. If the user cancels
        // the prompt, the result is not OK and this screen simply stays open.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            val username = PreferenceStore.userName
            val password = PreferenceStore.password
            if (username != null && password != null) {
                login(username, password)
            } else {
                // A missing user name or password means device login cannot proceed, so the user
                // falls back to typing them in.
                showToast("Unable to find saved credentials")
                goToLogin()
            }
        }
    }

    private fun login(username: String, password: String) {
        val dialog = ProgressDialogs.showProgressDialog(this, "Logging in...")
        ShrmApiClient.login(username, password, SessionUtils.deviceInfo, SessionUtils.appVersion).bindToActivity(this)
                .subscribe({ token ->
                    dialog.dismiss()
                    AnalyticsLogger.logLogIn()
                    PreferenceStore.setStoredToken(token)
                    navigateHome()
                }, { error ->
                    ErrorLogger.log(error)
                    dialog.dismiss()
                    // An unauthorized response means the saved password no longer works. Session
                    // data and the device-lock setting are both cleared before switching to manual
                    // login, so those credentials are not reused from here.
                    if (error is UnauthorizedException) {
                        showToast("Incorrect stored credentials. Please login with your username and password", Toast.LENGTH_LONG)
                        PreferenceStore.clearSessionData()
                        PreferenceStore.clearDevicePasswordRequirement()
                        goToLogin()
                    } else {
                        // Any other failure leaves the user on this screen, where tapping the
                        // saved-credentials button runs the whole lock-prompt flow again.
                        showSnackbar(getString(R.string.generic_login_error), Snackbar.LENGTH_LONG)
                    }
                })
    }

    private fun navigateHome() {
        startActivity(HomeActivity.createIntent(this))
        finish()
    }
}
