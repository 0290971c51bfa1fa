package org.torrolia.certification

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.certification2.ShrmApiClient
import app.prefs.PreferenceStore
import app.ui.SessionUtils
import java.io.File
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.api.ApiStandIn

/**
 * Runs each test class against its own API stand-in, seeded afresh, that App reaches through the
 * server settings.
 */
@RunWith(RobolectricTestRunner::class)
abstract class StandInTest {

    companion object {
        const val MEMBER = "member@example.org"
        const val PASSWORD = "Password1!"

        lateinit var api: ApiStandIn

        @JvmStatic
        @BeforeClass
        fun startApi() {
            api = ApiStandIn.start(0, File("stubs/data/seed.json"))
            System.setProperty("certification.server_url", api.url())
            System.setProperty("certification.accounts_url", api.url() + "/")
        }

        @JvmStatic
        @AfterClass
        fun stopApi() {
            api.stop()
        }
    }

    /** Logs the member in through the API client and stores what LoginActivity stores. */
    fun signIn() {
        val token = ShrmApiClient.login(MEMBER, PASSWORD, SessionUtils.deviceInfo, SessionUtils.appVersion)
            .blockingGet()
        PreferenceStore.saveCredentials(MEMBER, PASSWORD)
        PreferenceStore.setStoredToken(token)
    }

    /** Starts the activity that [intent] names, as the system would. */
    fun start(intent: Intent): Activity {
        val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Starts the activity that [from] started last. */
    fun next(from: Activity): Activity = start(shadowOf(from).nextStartedActivity)

    /** Every text shown under [view], depth first. */
    fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun View.shows(text: String): Boolean = text in texts(this)

    /** Runs the main looper until [done] holds, while the io threads talk to the stand-in. */
    fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }
}
