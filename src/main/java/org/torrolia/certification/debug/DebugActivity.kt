/*
 * Debug screen with a back arrow in its toolbar and one button that clears the token held by
 * ShrmApiClient and confirms with a snackbar.
 */
package org.torrolia.certification.debug

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.certification2.ShrmApiClient
import app.base.BaseActivity
import app.databinding.DebugBinding
import app.extensions.showSnackbar
import org.torrolia.certification.R

class DebugActivity : BaseActivity() {

    private lateinit var binding: DebugBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DebugBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.toolbar.title = "Debug"
        binding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        // The navigation arrow acts like the system back action, so tapping it just closes this
        // screen.
        binding.toolbar.setNavigationOnClickListener { onBackClick() }

        binding.buttonClearToken.setOnClickListener { clearToken() }
    }

    private fun onBackClick() {
        onBackPressed()
    }

    private fun clearToken() {
        ShrmApiClient.clearToken()
        showSnackbar("Token cleared.")
    }

    companion object {
        /**
         * Builds an explicit intent with no extras, and callers start it themselves.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, DebugActivity::class.java)
        }
    }
}
