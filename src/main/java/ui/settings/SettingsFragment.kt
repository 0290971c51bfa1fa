/*
 * Builds the settings screen: the view is inflated from a binding, and once it exists the
 * listeners are wired up and the user details are requested to fill in the greeting. The
 * save-credentials switch reads and writes the device-password flag in PreferenceStore. It is
 * hidden when no credentials are stored, and it will not turn on while the device has no screen
 * lock. The navigator is created in onCreate and the binding in onCreateView, so both exist before
 * the listeners set in onViewCreated can use them.
 */
package ui.settings

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import app.analytics.AnalyticsLogger
import app.base.BaseFragment
import app.certification2.ShrmApiClient
import app.databinding.FragmentSettingsBinding
import app.extensions.bindToFragment
import app.extensions.secondEntry
import app.extensions.showToast
import app.logging.ErrorLogger
import app.navigation.WebNavigator
import app.prefs.PreferenceStore
import app.ui.ScreenLockChecker
import app.ui.SessionUtils
import app.widget.applyStyle
import org.torrolia.certification.feature.login.LoginActivity
import org.torrolia.certification.feature.settings.contactus.ContactUsActivity

class SettingsFragment : BaseFragment() {

    companion object {
        fun create(): SettingsFragment = SettingsFragment()
    }

    /**
     * Assigned in onCreateView; reading it earlier throws because it is lateinit.
     */
    private lateinit var binding: FragmentSettingsBinding

    private lateinit var urlNavigator: WebNavigator

    /**
     * Holds the primary email address from the last successful user-details load; it stays null
     * until then or after a failed load.
     */
    private var userName: String? = null

    private fun updateScreenLockToggle() {

        // Runs before the change listener is attached, so setting the stored state here does not
        // write it back.
        binding.switchSaveUsernamePassword.isChecked =
            PreferenceStore.isDevicePasswordRequired
    }

    private fun showGreeting(name: String?) {
        // A null name comes from the error path and gives the generic greeting.
        if (name == null) {
            binding.textGreeting.text = "Hello!"
        } else {
            binding.textGreeting.text = "Hello, $name!"
        }
        binding.textGreeting.applyStyle()
    }

    private fun loadUserDetails() {
        // On success the greeting uses the response's secondEntry; on error the failure is logged
        // and the generic greeting is shown.
        ShrmApiClient.getUserDetails(baseActivity().userName())
            .bindToFragment(this)
            .subscribe({ it ->
                userName = it.primaryEmailAddress
                showGreeting(it.secondEntry)
            }, {
                ErrorLogger.log(it)
                showGreeting(null)
            })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        urlNavigator = WebNavigator(baseActivity())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root view itself.
        binding = FragmentSettingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.title = "Settings"
        updateScreenLockToggle()
        if (!PreferenceStore.hasCredentials) {
            binding.switchSaveUsernamePassword.visibility = View.GONE
        } else {
            binding.switchSaveUsernamePassword.visibility = View.VISIBLE
        }
        binding.switchSaveUsernamePassword.setOnCheckedChangeListener { _, isChecked ->
            if (!ScreenLockChecker.isEnabled(baseActivity()) && isChecked == true) {
                baseActivity().showToast(
                    "You must have screen lock turned on to use this feature",
                    Toast.LENGTH_LONG
                )
                binding.switchSaveUsernamePassword.isChecked = false
            } else {
                // Reached when switching off, or when switching on with a screen lock present.
                PreferenceStore.setDevicePasswordRequired(isChecked)
            }
        }
        binding.deleteAccount.setOnClickListener {
            sendEmail(arrayOf("support@mail.example"), "Account Removal Request", "")
        }
        binding.textFaqs.setOnClickListener {
            urlNavigator.openFaq()
            AnalyticsLogger.logFaq()
        }
        binding.textTermsOfUse.setOnClickListener { urlNavigator.openTermsOfUse() }
        binding.textContactUs.setOnClickListener {
            startActivity(ContactUsActivity.createIntent(baseActivity()))
            AnalyticsLogger.logContactUs()
        }
        binding.textPrivacyPolicy.setOnClickListener { urlNavigator.openPrivacyPolicy() }
        binding.buttonLogOut.setOnClickListener {
            // Session data is cleared before login opens, and the activity is finished so Back
            // cannot return to this screen.
            SessionUtils.clearAllData()
            startActivity(LoginActivity.createIntent(baseActivity()))
            baseActivity().finish()
            AnalyticsLogger.logLogOut()
        }
        binding.textVersion.text = "Version 1.2.4 (40)"

        // Called last so the greeting is updated on views that are already set up.
        loadUserDetails()
    }

    /**
     * ACTION_SENDTO with a bare mailto: URI limits the chooser to email apps. The recipients,
     * subject and body travel as extras.
     */
    fun sendEmail(
        to: Array<String>,
        subject: String, body: String
    ) {
        try {
            val sendIntent = Intent().apply {
                action = Intent.ACTION_SENDTO
                data = Uri.parse("mailto:")
                putExtra(Intent.EXTRA_EMAIL, to)
                putExtra(Intent.EXTRA_SUBJECT, subject)
                putExtra(Intent.EXTRA_TEXT, body)
            }
            startActivity(Intent.createChooser(sendIntent, "Send mail..."))
        } catch (ex: ActivityNotFoundException) {
            Toast.makeText(
                context,
                "There is no email client installed.",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

}
