/*
 * Lets the user request a password-reset email for an address, prefilled from the intent's "email"
 * extra when one is given. On success the activity returns RESULT_OK to its caller and closes. On
 * failure it stays open with a snackbar so the user can retry.
 */
package org.torrolia.certification.feature.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import app.certification2.ShrmApiClient
import app.databinding.ResetPasswordBinding
import app.extensions.addBackButton
import app.extensions.bindToActivity
import app.extensions.showSnackbar
import app.logging.ErrorLogger
import app.ui.ProgressDialogs
import org.torrolia.certification.R

class ResetPasswordActivity : BaseActivity() {
    private lateinit var binding: ResetPasswordBinding

    companion object Navigator {
        fun createIntent(context: Context, email: String?): Intent {
            val intent = Intent(context, ResetPasswordActivity::class.java)
            // A null email is allowed, and onCreate then leaves the field empty.
            intent.putExtra("email", email)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ResetPasswordBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.toolbar.title = "Reset Password"
        addBackButton(binding.toolbar)

        val email = intent.getStringExtra("email")
        if (email != null) {
            binding.textEmail.editText?.setText(email)
        }
        binding.buttonReset.setOnClickListener {
            val emailLayout = binding.textEmail
            val requiredMessage = getString(R.string.required_field)

            var valid = false
            val emailText = emailLayout.editText!!.text
            // Only emptiness is checked, so an address made of spaces or a malformed address still
            // reaches the server.
            if (emailText.isNullOrEmpty()) {
                emailLayout.error = requiredMessage
            } else {
                emailLayout.error = null
                valid = true
            }
            if (valid) {
                val emailValue = emailLayout.editText!!.text.toString()
                resetPassword(emailValue)
            }
        }
    }

    private fun resetPassword(email: String) {
        val dialog = ProgressDialogs.showProgressDialog(this)
        ShrmApiClient.requestPasswordReset(email).bindToActivity(this)
                .subscribe({
                    dialog.dismiss()
                    setResult(RESULT_OK)
                    finish()
                }, { error ->
                    ErrorLogger.log(error)
                    dialog.dismiss()
                    // The error is logged and the screen stays open with the entered address, so
                    // pressing Reset again retries the request.
                    showSnackbar("Unable to reset password")
                })
    }
}
