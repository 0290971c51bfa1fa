/*
 * Checks where LaunchActivity sends the user. With no stored credentials it starts LoginActivity
 * and finishes itself; after signIn it starts HomeActivity, which then shows a
 * CertificationFragment under the tag dashboard. HomeActivity is built from the captured intent so
 * that it receives the same extras.
 */
package org.torrolia.certification

import app.certification.CertificationFragment
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.torrolia.certification.feature.home.HomeActivity
import org.torrolia.certification.feature.launch.LaunchActivity
import org.torrolia.certification.feature.login.LoginActivity

class LaunchTest : StandInTest() {

    @Test
    fun withoutCredentialsOpensLogin() {
        val launch = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        assertEquals(LoginActivity::class.java.name, shadowOf(launch).nextStartedActivity.component!!.className)
        assertTrue(launch.isFinishing)
    }

    @Test
    fun withStoredTokenOpensHomeOnDashboard() {
        signIn()
        val launch = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        val next = shadowOf(launch).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, next.component!!.className)

        val home: AppCompatActivity = Robolectric.buildActivity(HomeActivity::class.java, next).setup().get()
        // The fragment appears only after startup, so the test waits for the tag before checking
        // its type.
        waitUntil { home.supportFragmentManager.findFragmentByTag("dashboard") != null }
        assertTrue(home.supportFragmentManager.findFragmentByTag("dashboard") is CertificationFragment)
    }
}
