/*
 * Sends fixed app events to Firebase Analytics through one shared FirebaseAnalytics instance. init
 * must run before any log method, because every public log method goes through logEvent, which
 * reads the lateinit field. Each public method passes a fixed category, action and label. logEvent
 * puts them in a Bundle and logs it with the action as the event name.
 */
package app.analytics

import android.content.Context
import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics

object AnalyticsLogger {
    /**
     * Set only by init. Reading it before init throws UninitializedPropertyAccessException, so any
     * log call made before init fails.
     */
    lateinit private var analytics: FirebaseAnalytics

    /**
     * Takes nullable arguments, but every caller here passes three literals. For example, logLogIn
     * logs event "Log In" with category "Login" and label "User Action".
     */
    private fun logEvent(category: String?, action: String?, label: String?) {
        val bundle = Bundle()
        // The action is both the event name and the "action" entry. Null arguments are left out
        // of the bundle.
        action?.let { bundle.putString("action", action) }
        label?.let { bundle.putString("label", label) }
        category?.let { bundle.putString("category", category) }
        // A null action throws here, after the bundle is built. Every caller in this object passes
        // a literal action.
        analytics.logEvent(action!!, bundle)
    }

    /**
     * Must run before any log method. A later call replaces the stored instance with whatever
     * getInstance returns for this context.
     */
    fun init(context: Context) {
        analytics = FirebaseAnalytics.getInstance(context)
    }

    /**
     * In each method below, the label is one of "User Action", "Screen View" or "Web View", and
     * the category names the screen the event belongs to.
     */
    fun logAddActivityById() {
        logEvent("Add Activity", "Add Activity By ID", "User Action")
    }

    fun logAddActivityManually() {
        logEvent("Add Activity", "Add Activity Manually", "User Action")
    }

    fun logEducationPdcs() {
        logEvent("Dashboard", "Add Education PDCs", "Screen View")
    }

    fun logBrowseActivities() {
        logEvent("Dashboard", "Browse Activities", "Screen View")
    }

    fun logContactByEmail() {
        logEvent("Settings", "Contact by Email", "User Action")
    }

    fun logContactByPhone() {
        logEvent("Settings", "Contact by Phone", "User Action")
    }

    fun logContactUs() {
        logEvent("Settings", "Contact Us", "Screen View")
    }

    fun logDeleteHistory() {
        logEvent("PDC History", "Delete", "User Action")
    }

    fun logEditHistory() {
        logEvent("PDC History", "Edit", "User Action")
    }

    fun logFaq() {
        logEvent("Settings", "FAQ", "Web View")
    }

    fun logFilter() {
        logEvent("Browse Activities", "Filter", "Screen View")
    }

    fun logForgotPassword() {
        logEvent("Login", "Forgot Password", "User Action")
    }

    fun logLogIn() {
        logEvent("Login", "Log In", "User Action")
    }

    fun logLogOut() {
        logEvent("Settings", "Log Out", "User Action")
    }

    fun logLookupActivity() {
        logEvent("Add Activity", "Lookup Activity By ID", "User Action")
    }

    fun logPastActivities() {
        logEvent("Add Activity", "Past Activities", "Screen View")
    }

    fun logReadyToRecertify() {
        logEvent("Dashboard", "Ready to Recertify", "Web View")
    }

    fun logRegistrationInfo() {
        logEvent("Browse Activities", "Registration Info", "Web View")
    }

    fun logSearch() {
        logEvent("Browse Activities", "Search", "Screen View")
    }

    fun logSettings() {
        logEvent("Dashboard", "Settings", "Screen View")
    }

    fun logViewDetails() {
        logEvent("Browse Activities", "View Details", "Screen View")
    }

    fun logViewPdcHistory() {
        logEvent("Dashboard", "View PDC History", "Screen View")
    }
}
