/*
 * Tests the settings tab of HomeActivity and the ContactUsActivity under Robolectric, with a
 * member signed in against StandInTest's API server. openSettings signs in, opens HomeActivity on
 * the settings item and waits until the greeting text is no longer empty. The tests check four
 * things: the bottom navigation hides and shows tagged fragments instead of replacing them; the
 * links, mail, contact and log-out controls start the expected intents, and log-out clears stored
 * data; the save-credentials switch depends on a secure keyguard; and the contact rows report a
 * missing dialer, then start dial, send and map intents once handlers are installed.
 */
package org.torrolia.certification

import activities.ActivitiesFragment
import android.app.KeyguardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import app.certification.CertificationFragment
import app.prefs.PreferenceStore
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.torrolia.certification.feature.home.HomeActivity
import org.torrolia.certification.feature.login.LoginActivity
import org.torrolia.certification.feature.settings.contactus.ContactUsActivity
import ui.settings.SettingsFragment

class SettingsTest : StandInTest() {

    private val app = RuntimeEnvironment.getApplication()

    private fun openSettings(): HomeActivity {
        signIn()
        val home = Robolectric.buildActivity(HomeActivity::class.java,
            HomeActivity.createIntent(app, R.id.action_settings)).setup().get()
        waitUntil { home.findViewById<TextView?>(R.id.textGreeting)?.text?.isNotEmpty() == true }
        return home
    }

    /** Lets intents of this filter resolve to an installed app. */
    private fun install(filter: IntentFilter) {
        // The component name is built from the filter's first action, so each installed filter
        // gets its own activity entry. CATEGORY_DEFAULT is added because implicit intents passed
        // to startActivity resolve only to activities whose filters carry that category.
        val component = ComponentName("org.example.handler", "Handler" + filter.getAction(0))
        shadowOf(app.packageManager).addActivityIfNotPresent(component)
        shadowOf(app.packageManager).addIntentFilterForActivity(component, filter.apply { addCategory(Intent.CATEGORY_DEFAULT) })
    }

    @Test
    fun bottomNavigationSwitchesTabs() {
        val home = openSettings()
        val fragments = home.supportFragmentManager
        val settings = fragments.findFragmentByTag("settings")
        // The fragment is looked up by tag and kept. The assertSame at the end then shows that
        // switching back reuses this same instance.
        assertTrue(settings is SettingsFragment && settings.isVisible)
        val nav = home.findViewById<BottomNavigationView>(R.id.bottomNavigation)
        assertEquals(R.id.action_settings, nav.selectedItemId)

        nav.selectedItemId = R.id.action_dashboard
        // Fragment changes may run later on the looper, so visibility is awaited rather than
        // checked right after the selected item changes.
        waitUntil { fragments.findFragmentByTag("dashboard")?.isVisible == true }
        assertTrue(fragments.findFragmentByTag("dashboard") is CertificationFragment)
        // The tab that was left is hidden, not removed, so it is still found under its tag.
        assertTrue(settings!!.isHidden)

        nav.selectedItemId = R.id.action_activities
        waitUntil { fragments.findFragmentByTag("activities")?.isVisible == true }
        assertTrue(fragments.findFragmentByTag("activities") is ActivitiesFragment)
        assertTrue(fragments.findFragmentByTag("dashboard")!!.isHidden)

        nav.selectedItemId = R.id.action_settings
        waitUntil { settings.isVisible }
        assertSame(settings, fragments.findFragmentByTag("settings"))
    }

    @Test
    fun settingsShowLinksAndLogOut() {
        val home = openSettings()
        val greeting = home.findViewById<TextView>(R.id.textGreeting)
        waitUntil { greeting.text.toString() == "Hello, Alex!" }
        assertEquals("Version 1.2.4 (40)", home.findViewById<TextView>(R.id.textVersion).text.toString())
        for ((link, url) in listOf(R.id.textFaqs to R.string.faq_url,
                R.id.textTermsOfUse to R.string.terms_of_use_url, R.id.textPrivacyPolicy to R.string.privacy_policy_url)) {
            // Each link must start an activity whose data is the URL string resource paired with
            // it. nextStartedActivity takes the recorded intent off the queue, so every click is
            // checked before the next one.
            home.findViewById<View>(link).performClick()
            assertEquals(home.getString(url), shadowOf(home).nextStartedActivity.dataString)
        }
        home.findViewById<View>(R.id.delete_account).performClick()
        // The started intent carries the mail intent in EXTRA_INTENT. That mail intent has bare
        // mailto: data and the recipient in EXTRA_EMAIL.
        val mail = shadowOf(home).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("mailto:", mail.dataString)
        assertArrayEquals(arrayOf("support@mail.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
        home.findViewById<View>(R.id.textContactUs).performClick()
        assertEquals(ContactUsActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)

        // Set before log-out, so the assertFalse below shows that log-out clears this flag along
        // with the token and the user name.
        PreferenceStore.setDevicePasswordRequired(true)
        home.findViewById<View>(R.id.buttonLogOut).performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        assertTrue(home.isFinishing)
        assertNull(PreferenceStore.storedToken)
        assertNull(PreferenceStore.userName)
        assertFalse(PreferenceStore.isDevicePasswordRequired)
    }

    @Test
    fun saveCredentialsNeedsAScreenLock() {
        val home = openSettings()
        val switch = home.findViewById<SwitchCompat>(R.id.switchSaveUsernamePassword)
        assertEquals(View.VISIBLE, switch.visibility)
        // The keyguard is not secure yet. The click must show the toast, leave the switch off and
        // leave the requirement unset.
        switch.performClick()
        assertEquals("You must have screen lock turned on to use this feature", ShadowToast.getTextOfLatestToast())
        assertFalse(switch.isChecked)
        assertFalse(PreferenceStore.isDevicePasswordRequired)

        shadowOf(app.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager).setIsDeviceSecure(true)
        // Once the device is secure, each click toggles the stored requirement: first on, then
        // off.
        switch.performClick()
        assertTrue(PreferenceStore.isDevicePasswordRequired)
        switch.performClick()
        assertFalse(PreferenceStore.isDevicePasswordRequired)
    }

    @Test
    fun contactUsDialsMailsAndMaps() {
        val contact = Robolectric.buildActivity(ContactUsActivity::class.java).setup().get()
        val us = contact.findViewById<TextView>(R.id.textUsNumber)
        assertEquals("United States: +1 800 555 0100", us.text.toString())
        assertEquals("International: +1 703 555 0199",
            contact.findViewById<TextView>(R.id.textInternationalNumber).text.toString())
        us.performClick()
        // With no handler for tel: installed, the message is searched for among the window's
        // views, and no activity may be started.
        waitUntil { contact.window.decorView.shows("No dialer app found") }
        assertNull(shadowOf(contact).nextStartedActivity)

        install(IntentFilter(Intent.ACTION_DIAL).apply { addDataScheme("tel") })
        // Both handlers are installed before the clicks below. The dial filter's tel: scheme
        // matches the data of the dial intent.
        install(IntentFilter(Intent.ACTION_SEND, "text/plain"))
        contact.findViewById<View>(R.id.textInternationalNumber).performClick()
        val dial = shadowOf(contact).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        // The tel: data keeps the number's spaces unencoded, as the label shows them after its
        // prefix.
        assertEquals("tel:+1 703 555 0199", dial.dataString)

        contact.findViewById<View>(R.id.textEmail).performClick()
        val chooser = shadowOf(contact).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertArrayEquals(arrayOf("certification@portal.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))

        contact.findViewById<View>(R.id.textAddress).performClick()
        // The address goes into a geo:0,0 query, with spaces written as %20 and commas as %2C.
        assertEquals("geo:0,0?q=1800%20Example%20Street%2C%20Alexandria%2C%20VA%2022314", shadowOf(contact).nextStartedActivity.dataString)
    }
}
