/*
 * Displays one PDC activity that arrives in the launching intent. createIntent stores it under the
 * "activity" key, and onCreate reads it back and fills the views through bindActivity. It then
 * wires two taps: the registration button opens the activity's URL, and the address text passes
 * its display name to maps. HTML-bearing fields go through the fromHtml extension at the bottom,
 * which picks the platform call by API level.
 */
package org.torrolia.certification.feature.pdcactivities.detail

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.view.View
import app.base.BaseActivity
import app.databinding.ActivityDetailBinding
import app.extensions.addBackButton
import app.extensions.getDisplayName
import app.extensions.toShortDateString
import app.navigation.AppIntents
import app.navigation.WebNavigator
import org.torrolia.certification.api.model.PdcActivity

/**
 * Shows the details of a PDC activity
 */
class ActivityDetailActivity : BaseActivity() {

    companion object Launcher {

        /**
         * The "activity" key must match the one onCreate reads with getParcelableExtra.
         */
        fun createIntent(context: Context, activity: PdcActivity): Intent {
            val intent = Intent(context, ActivityDetailActivity::class.java)
            intent.putExtra("activity", activity)
            return intent
        }
    }

    private lateinit var binding: ActivityDetailBinding
    private lateinit var item: PdcActivity

    private val urlNavigator = WebNavigator(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The extra is asserted non-null, so starting this screen without it (for example, not
        // through createIntent) throws here.
        item = intent.getParcelableExtra("activity")!!

        binding.toolbar.title = "Activity Details"
        addBackButton(binding.toolbar)
        binding.buttonRegistrationInfo.setOnClickListener { onLinkClick(it) }
        binding.textAddress.setOnClickListener { onDescriptionClick() }

        bindActivity(item)
    }

    private fun bindActivity(activity: PdcActivity) {
        // A null date is written into the template as the text "null", giving "<start> through
        // null" when only the end date is missing.
        binding.textDateRange.text =
            "${activity.startDate?.toShortDateString()} through ${activity.endDate?.toShortDateString()}"
        binding.textPdcCount.text = activity.pdc
        binding.textTitle.text = activity.activityName
        binding.textProvider.text = activity.provider
        // The display name is parsed as HTML so its markup renders as styled text, and a null name
        // leaves the view empty.
        binding.textAddress.text = activity.getDisplayName()?.fromHtml()
        binding.textDescription.text = activity.description?.fromHtml()
    }

    private fun onLinkClick(view: View) {
        urlNavigator.openUrl(item.url!!)
    }

    private fun onDescriptionClick() {
        // toString turns the parsed address back into plain text with the markup stripped, which
        // is the form passed as the maps query.
        AppIntents.openMaps(binding.root, item.getDisplayName()?.fromHtml().toString())
    }
}

/**
 * Parses this string as HTML, in legacy mode where the platform supports it
 */
@Suppress("DEPRECATION")
private inline fun String.fromHtml(): Spanned {
    // API 24 (N) added the overload that takes a mode flag and deprecated the one-argument form,
    // which older devices still need; hence the deprecation suppression.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
    } else {
        Html.fromHtml(this)
    }
}
