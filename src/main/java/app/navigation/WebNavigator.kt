/*
 * Opens URLs, from string resources or from callers, preferring a Custom Tab tinted with the
 * primary color and falling back to a plain ACTION_VIEW intent. Each shortcut method resolves its
 * resource string and passes it to openUrl. openUrl logs the URL, adds a scheme when one is
 * missing and picks the route.
 */
package app.navigation

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat

import app.logging.ErrorLogger

import org.torrolia.certification.R

class WebNavigator(private val context: Context) {

    fun openPortal() {
        openUrl(context.getString(R.string.portal_url))
    }

    fun openHome() {
        openUrl(context.getString(R.string.home_url))
    }

    fun openLearnMore() {
        openUrl(context.getString(R.string.learn_more_url))
    }

    fun openPrivacyPolicy() {
        openUrl(context.getString(R.string.privacy_policy_url))
    }

    fun openTermsOfUse() {
        openUrl(context.getString(R.string.terms_of_use_url))
    }

    fun openFaq() {
        openUrl(context.getString(R.string.faq_url))
    }

    fun openUrl(url: String, inBrowser: Boolean = false) {

        ErrorLogger.log("Navigating to url %s", url)

        val fixed = if (url.startsWith("http://") || url.startsWith("https://")) {
            url
        } else {
            "http://$url"
        }

        val customTabsIntent = CustomTabsIntent.Builder()
            .setToolbarColor(ContextCompat.getColor(context, R.color.colorPrimary))
            .build()

        if (inBrowser) {
            openInBrowser(fixed)
        } else {
            try {
                customTabsIntent.launchUrl(context, Uri.parse(fixed))
            } catch (e: ActivityNotFoundException) {
                openInBrowser(fixed)
            }

        }
    }

    /**
     * Public, so callers can skip Custom Tabs; a missing handler is ignored without notice.
     */
    fun openInBrowser(url: String) {
        val webIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        try {
            context.startActivity(webIntent)
        } catch (e: ActivityNotFoundException) {
            // No app can open the URL; nothing to do.
        }
    }
}
