/*
 * Shows the support phone numbers, address and email, and turns each tap into an external intent.
 * Both number taps go through dialPhoneNumber, the address goes to AppIntents.openMaps, and the
 * email tap builds a send intent. Phone and email taps are also logged to AnalyticsLogger. The
 * dial and email intents are checked with resolveActivity first, and a snackbar appears when no
 * app can handle them.
 */
package org.torrolia.certification.feature.settings.contactus

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import app.analytics.AnalyticsLogger
import app.base.BaseActivity
import app.databinding.ContactUsBinding
import app.extensions.addBackButton
import app.extensions.showSnackbar
import app.navigation.AppIntents
import org.torrolia.certification.R

class ContactUsActivity : BaseActivity() {

  companion object {
    fun createIntent(context: Context): Intent {
      return Intent(context, ContactUsActivity::class.java)
    }
  }

  private lateinit var binding: ContactUsBinding

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = ContactUsBinding.inflate(layoutInflater)
    setContentView(binding.root)

    binding.toolbar.title = "Contact Us"
    addBackButton(binding.toolbar)

    // The label shows the same string resource that the tap dials, so changing the resource
    // changes both.
    binding.textUsNumber.text = "United States: " + getString(R.string.contact_us_number_us)
    binding.textUsNumber.setOnClickListener { onCallUsClick(it) }
    binding.textInternationalNumber.setOnClickListener { onCallInternationalClick(it) }

    binding.textAddress.setOnClickListener { onLocationClick(it) }
    binding.textEmail.setOnClickListener { onEmailClick(it) }

    binding.textInternationalNumber.text = "International: " + getString(R.string.contact_us_number_international)
  }

  private fun onCallUsClick(view: View) {
    val number = getString(R.string.contact_us_number_us)
    dialPhoneNumber(number)

    // Logged after the dial attempt, whether or not a dialer was found.
    AnalyticsLogger.logContactByPhone()
  }

  private fun onCallInternationalClick(view: View) {
    val number = getString(R.string.contact_us_number_international)
    dialPhoneNumber(number)

    AnalyticsLogger.logContactByPhone()
  }

  private fun onLocationClick(view: View) {
    val location = getString(R.string.contact_us_location)
    AppIntents.openMaps(binding.root, location)
  }

  private fun onEmailClick(view: View) {
    val intent = Intent(Intent.ACTION_SEND)
    intent.type = "text/plain"
    // EXTRA_EMAIL takes a String array of recipients, hence the one-element array.
    intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(getString(R.string.contact_us_email)))
    intent.putExtra(Intent.EXTRA_SUBJECT, "Contoso: In-app Support")

    // resolveActivity returns null when no installed app accepts the intent, and starting it
    // anyway would throw ActivityNotFoundException.
    if (intent.resolveActivity(packageManager) != null) {
      startActivity(Intent.createChooser(intent, "Send Email"))
    } else {
      showSnackbar("No email app found")
    }

    // Logged even when the snackbar was shown instead of the chooser.
    AnalyticsLogger.logContactByEmail()
  }

  private fun dialPhoneNumber(phoneNumber: String) {
    // ACTION_DIAL opens the dialer with the number filled in but does not place the call, so no
    // call permission is needed.
    val intent = Intent(Intent.ACTION_DIAL)
    intent.data = Uri.parse("tel:" + phoneNumber)
    if (intent.resolveActivity(packageManager) != null) {
      startActivity(intent)
    } else {
      showSnackbar("No dialer app found")
    }
  }
}
