/*
 * Collects an email and password, checks them as they are typed, and logs in through the API
 * client. Two text streams drive the form: the email stream sets the field's error, and combined
 * with the password stream it enables or disables the login button. A successful login stores the
 * credentials and token, then either asks about device-lock login or goes straight to Home.
 * Forgot-password opens ResetPasswordActivity for a result and shows a notice when it returns OK.
 */
package org.torrolia.certification.feature.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Patterns
import android.view.KeyEvent
import android.view.MenuItem
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import app.analytics.AnalyticsLogger
import app.base.BaseActivity
import app.binding.textChanges
import app.certification2.ShrmApiClient
import app.databinding.LoginBinding
import app.errors.UnauthorizedException
import app.extensions.bindToActivity
import app.extensions.hasActiveNetwork
import app.extensions.showToast
import app.logging.ErrorLogger
import app.navigation.WebNavigator
import app.prefs.PreferenceStore
import app.ui.ProgressDialogs
import app.ui.SessionUtils
import com.commit451.teleprinter.Teleprinter
import com.google.android.material.snackbar.Snackbar
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import org.torrolia.certification.R
import org.torrolia.certification.feature.home.HomeActivity

class LoginActivity : BaseActivity() {
    private lateinit var binding: LoginBinding
    private lateinit var teleprinter: Teleprinter
    private val helper: WebNavigator = WebNavigator(this)

    companion object Navigator {
        // Android's built-in address pattern, used only by the email validity stream.
        private val EMAIL_PATTERN = Patterns.EMAIL_ADDRESS
        fun createIntent(context: Context): Intent {
            return Intent(context, LoginActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        teleprinter = Teleprinter(this)

        binding.textForgotPassword.setOnClickListener {
            // Whatever has been typed so far, possibly nothing, is passed along so the reset
            // screen can prefill it.
            val username: String = binding.textEmail.editText!!.text.toString()
            val intent = ResetPasswordActivity.Navigator.createIntent(this@LoginActivity, username)
            // Request code 4 is matched in onActivityResult below.
            startActivityForResult(intent, 4)
            AnalyticsLogger.logForgotPassword()
        }

        binding.textLearnMore.setOnClickListener { helper.openLearnMore() }
        binding.textPrivacyPolicy.setOnClickListener { helper.openPrivacyPolicy() }
        binding.textTermsOfUse.setOnClickListener { helper.openTermsOfUse() }

        binding.toolbar.setOnMenuItemClickListener { menuItem: MenuItem ->
            if (menuItem.itemId == R.id.action_login) {
                // The toolbar's login item skips the form and logs in with the user name and
                // password held in string resources.
                login(getString(R.string.test_user_name), getString(R.string.test_user_password))
            }
            // Returns true for any item, so every menu click is reported as handled, including
            // items other than the login one.
            true
        }

        binding.textEmail.editText?.requestFocus()
        // The keyboard action on the password field acts like tapping the login button. The result
        // of callOnClick tells the framework whether the action was consumed.
        binding.textPassword.editText?.setOnEditorActionListener { textView: TextView, actionId: Int, keyEvent: KeyEvent? -> binding.buttonLogin.callOnClick() }

        binding.buttonLogin.setOnClickListener {
            teleprinter.hideKeyboard()
            login(binding.textEmail.editText!!.text.toString(), binding.textPassword.editText!!.text.toString())
        }

        val usernameEditText = binding.textEmail.editText!!
        val passwordEditText = binding.textPassword.editText!!

        val emailValid: Observable<Boolean> = usernameEditText.textChanges()
                .debounce(1, TimeUnit.SECONDS)
                .map { input -> input.isEmpty() || EMAIL_PATTERN.matcher(input).matches() }
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())

        // The password only has to be non-empty. There is no debounce here, so the button reacts
        // to password edits at once.
        val passwordValid: Observable<Boolean> = passwordEditText.textChanges()
                .map { input -> input.isNotEmpty() }
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())

        emailValid.bindToActivity(this)
                .subscribe({ validEmail ->
                    binding.textEmail.error = if (validEmail) null else "Please enter a valid email address."
                    binding.textEmail.isErrorEnabled = !validEmail
                })

        // combineLatest emits only after both streams have produced a value, then again on every
        // change to either one. The button is enabled only when both values are true.
        val formValid: Observable<Boolean> = Observable.combineLatest(emailValid, passwordValid, {
            input1: Boolean, input2: Boolean -> input1 && input2
        })
                .distinctUntilChanged()

        formValid.bindToActivity(this)
                .subscribe({ validForm -> binding.buttonLogin.isEnabled = validForm })

    }

    private fun login(username: String, password: String) {
        val progressDialog = ProgressDialogs.showProgressDialog(this@LoginActivity, "Logging in...")
        teleprinter.hideKeyboard()

        ShrmApiClient.login(username, password, SessionUtils.deviceInfo, SessionUtils.appVersion).bindToActivity(this)
                .subscribe({ token ->
                    progressDialog.dismiss()
                    AnalyticsLogger.logLogIn()

                    // Save the username and password to be reused on the next app launch
                    PreferenceStore.saveCredentials(username, password)
                    PreferenceStore.setStoredToken(token)

                    if (hasActiveNetwork()) {
                        // Ask the user if they would like to save login details to device auth
                        showDeviceAuthPrompt()
                    } else {
                        navigateHome()
                    }
                }, { error ->
                    ErrorLogger.log(error)
                    progressDialog.dismiss()

                    // Unauthorized means the server rejected the pair. Every other error gets a
                    // generic message. In both cases the form stays filled in for a retry.
                    if (error is UnauthorizedException) {
                        Snackbar.make(binding.root, "Invalid username or password", Snackbar.LENGTH_LONG).show()
                    } else {
                        Snackbar.make(binding.root, "We're sorry, an error occurred while trying to log in. Please try again later.", Snackbar.LENGTH_LONG).show()
                    }
                })

    }

    private fun showDeviceAuthPrompt() {
        val alertDialog: AlertDialog.Builder = AlertDialog.Builder(this)
        alertDialog.setTitle("Use Device Authentication")
        alertDialog.setMessage("Would you like to save your username and password in order to automatically log in with your device?")
        // The dialog cannot be cancelled, so the user must pick one of the two buttons, and both
        // lead to Home.
        alertDialog.setCancelable(false)
        alertDialog.setPositiveButton("Save Username and Password") { dialog, which ->
            PreferenceStore.setDevicePasswordRequired(true)
            navigateHome()
            }
        alertDialog.setNegativeButton("No Thank You") { dialog, which -> navigateHome() }
        alertDialog.show()
    }

    private fun navigateHome() {
        startActivity(HomeActivity.createIntent(this))
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The notice appears only when the reset screen returns OK, which it does after its
        // request succeeds. Backing out of that screen shows nothing.
        if (requestCode == 4 && resultCode == RESULT_OK) {
            showToast("If the provided address corresponded with an account, instructions for resetting the password have been emailed.", Toast.LENGTH_LONG)
        }
    }
}
