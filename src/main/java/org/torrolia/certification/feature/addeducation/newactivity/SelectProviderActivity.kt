/*
 * Lets the user search a provider list and returns the chosen provider's id to the caller as an
 * activity result. Providers are fetched once in onCreate and passed to the adapter. Each
 * keystroke filters that adapter and shows or hides the empty message. Tapping a row sets
 * RESULT_OK with EXTRA_PROVIDER_ID and closes the screen. A load error is logged and the screen
 * closes with a toast instead, and every close first hides the keyboard.
 */
package org.torrolia.certification.feature.addeducation.newactivity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.addactivity.ProviderAdapter
import app.certification2.ShrmApiClient
import app.base.BaseActivity
import app.databinding.ActivitySelectProviderBinding
import app.extensions.addBackButton
import app.extensions.addOnTextChangedListener
import app.extensions.bindToActivity
import app.extensions.showToast
import app.logging.ErrorLogger
import com.commit451.teleprinter.Teleprinter
import org.torrolia.certification.api.model.Provider
import java.util.Locale

/**
 * Activity that allows the user to select a provider.
 */
class SelectProviderActivity : BaseActivity() {

    private lateinit var binding: ActivitySelectProviderBinding
    private lateinit var adapter: ProviderAdapter
    private lateinit var teleprinter: Teleprinter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySelectProviderBinding.inflate(layoutInflater)
        setContentView(binding.root)

        teleprinter = Teleprinter(this)

        addBackButton(binding.toolbar)

        // The click callback finishes the screen, so only one provider can be returned per launch.
        adapter = ProviderAdapter { provider ->
            val intent = Intent().apply {
                putExtra(EXTRA_PROVIDER_ID, provider.id)
            }
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        binding.list.adapter = adapter
        binding.list.layoutManager = LinearLayoutManager(this)

        binding.textSearch.addOnTextChangedListener { text, _, _, _ ->
            adapter.filter(text.toString().lowercase(Locale.ROOT))
            // Checked after filtering, so the empty message reflects the filtered item count.
            if (adapter.itemCount == 0) {
                binding.textEmpty.visibility = View.VISIBLE
            } else {
                binding.textEmpty.visibility = View.GONE
            }
        }

        loadProviders()
    }

    private fun loadProviders() {
        ShrmApiClient.providersList
                .bindToActivity(this)
                .subscribe({ providers ->
                    showProviders(providers)
                }, { e ->
                    showLoadError(e)
                })
    }

    private fun showProviders(providers: List<Provider>) {
        adapter.setProviders(providers)
    }

    private fun showLoadError(e: Throwable) {
        ErrorLogger.log(e)

        // No result is set on this path, so the caller receives the default cancelled result.
        finish()
        showToast("Unable to load providers")
    }

    /**
     * Overridden so that both the selection path and the error path hide the keyboard before the
     * screen closes.
     */
    override fun finish() {
        teleprinter.hideKeyboard()
        super.finish()
    }

    companion object {
        const val EXTRA_PROVIDER_ID = "provider_id"

        fun createIntent(context: Context): Intent {
            return Intent(context, SelectProviderActivity::class.java)
        }
    }
}
