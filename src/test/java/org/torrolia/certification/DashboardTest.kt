/*
 * Checks the dashboard in HomeActivity and the screens reached from it, using Robolectric
 * activities on top of the API client. openDashboard starts LaunchActivity, builds HomeActivity
 * from the intent it started, and waits until either the content or the empty root is visible.
 * Tests that need member data other than the seed's call serve, which edits a copy of the seed
 * JSON, starts a second server on it, points ShrmApiClient there and signs in. own keeps that
 * server so stopOwn can shut it down after the test.
 */
package org.torrolia.certification

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.certification2.ShrmApiClient
import com.afollestad.materialdialogs.MaterialDialog
import com.squareup.moshi.Moshi
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.torrolia.certification.feature.addeducation.AdvanceEducationActivity
import org.torrolia.certification.feature.home.HomeActivity
import org.torrolia.certification.feature.launch.LaunchActivity
import org.torrolia.certification.feature.pdchistory.HistoryActivity
import stubs.api.ApiStandIn

class DashboardTest : StandInTest() {

    /**
     * Set by serve; stays null in tests that use the shared server.
     */
    private var own: ApiStandIn? = null

    @After
    fun stopOwn() {
        // Stops only the server this test started; the ?. skips tests that never called serve.
        own?.stop()
    }

    @Test
    fun dashboardShowsCertificationCategoriesAndCredentials() {
        signIn()
        val home = openDashboard()
        assertEquals("Senior Certified Professional", home.text(R.id.textType))
        assertEquals("03/01/2024 - 02/28/2027", home.text(R.id.textDateRange))
        // The progress line reads earned of required PDCs, both with one decimal.
        assertEquals("45.5 of 60.0 required PDCs", home.text(R.id.textProgress))
        // With 45.5 of 60.0 earned, the recertify button stays hidden.
        assertEquals(View.GONE, home.findViewById<View>(R.id.buttonRecertify).visibility)
        val list = home.findViewById<RecyclerView>(R.id.list)
        // Each category shows its title and an earned-of-maximum line; containsAll ignores order
        // and any extra texts.
        assertTrue(texts(list).containsAll(listOf("Advance Your Education - Instructor Led", "24.5 of 60.0 maximum PDCs",
            "Advance Your Organization", "10.0 of 20.0 maximum PDCs", "Advance Your Profession", "5.0 of 10.0 maximum PDCs")))

        val label = home.findViewById<TextView>(R.id.textLabelSpecialtyCredentials)
        // The label may become visible only later, so the test waits for it before clicking.
        waitUntil { label.visibility == View.VISIBLE }
        label.performClick()
        // One click swaps the label text and expands the credential list checked next.
        assertEquals("Hide Specialty Credentials", label.text.toString())
        waitUntil { "People Analytics - Active" in texts(home.findViewById(R.id.listCredentials)) }

        // The icon in the row at adapter position 2 opens a MaterialDialog that names that row's
        // category.
        list.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.icon).performClick()
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        assertEquals("Add PDCs to Advance Your Organization now!", dialog.contentView!!.text.toString())
        dialog.dismiss()

        home.findViewById<View>(R.id.buttonViewPdcHistory).performClick()
        // The started intent is only inspected; HistoryActivity is not launched.
        assertEquals(HistoryActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    @Config(qualifiers = "h2000dp")
    fun pastActivitiesTabListsTheHistoryNewestFirst() {
        signIn()
        val home = openDashboard()
        home.findViewById<View>(R.id.buttonAddEducationPdcs).performClick()
        val education = Robolectric.buildActivity(AdvanceEducationActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        // Page 1 of the ViewPager is the past-activities tab, whose rows are read below.
        education.findViewById<ViewPager>(R.id.viewPager).currentItem = 1
        val list = education.findViewById<RecyclerView>(R.id.list)
        waitUntil { list.childCount > 0 }
        assertEquals(listOf("Workforce Analytics Podcast Series", "Employment Law Update", "Mentoring Program",
            "Volunteer HR Project", "Annual HR Conference 2025"),
            (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.textTitle).text.toString() })
        assertEquals(View.GONE, education.findViewById<View>(R.id.textEmpty).visibility)
    }

    @Test
    fun progressIsCappedAndRecertifyShowsOnlyAYearAfterTheStart() {
        // A start date 100 days back, formatted as date-time text at midnight.
        val recent = SimpleDateFormat("yyyy-MM-dd'T'00:00:00", Locale.US).format(Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(100)))
        // The requirement is lowered to 40 while the member has earned more than that, so the
        // progress line shows the earned amount capped at the requirement.
        serve { member -> details(member)["OverallMinimumNumberOfRequiredPdcs"] = "40"; details(member)["StartDate"] = recent }
        var home = openDashboard()
        assertEquals("40.0 of 40.0 required PDCs", home.text(R.id.textProgress))
        // The requirement is met, but the start lies under a year back, so recertify stays hidden.
        assertEquals(View.GONE, home.findViewById<View>(R.id.buttonRecertify).visibility)

        // The first server is stopped before serve starts a new one, which replaces own.
        own!!.stop()
        // The cap is the same, but the seeded start date is kept, and it lies more than a year
        // back, so recertify now shows.
        serve { member -> details(member)["OverallMinimumNumberOfRequiredPdcs"] = "40" }
        home = openDashboard()
        assertEquals("40.0 of 40.0 required PDCs", home.text(R.id.textProgress))
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.buttonRecertify).visibility)
    }

    @Test
    fun memberWithoutPdcsSeesEmptyDashboardAndNoPastActivities() {
        // Both the member's categories and the member's history are emptied.
        serve { member -> member["categories"] = emptyList<Any>(); member["history"] = emptyList<Any>() }
        val home = openDashboard()
        // With no categories the dashboard shows rootEmpty instead of content.
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.rootEmpty).visibility)
        assertEquals(View.GONE, home.findViewById<View>(R.id.content).visibility)

        val education = Robolectric.buildActivity(AdvanceEducationActivity::class.java,
            AdvanceEducationActivity.createIntent(home)).setup().get()
        education.findViewById<ViewPager>(R.id.viewPager).currentItem = 1
        val empty = education.findViewById<View>(R.id.textEmpty)
        // Once its empty result has loaded, the past-activities tab shows textEmpty.
        waitUntil { empty.visibility == View.VISIBLE }
    }

    private fun openDashboard(): Activity {
        val launch = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        // HomeActivity is built from the intent LaunchActivity started, so it receives the same
        // extras.
        val home = Robolectric.buildActivity(HomeActivity::class.java, shadowOf(launch).nextStartedActivity).setup().get()
        // Either view being visible means loading has finished, whether or not the member has
        // data; the nullable lookups tolerate views that are not yet inflated.
        waitUntil {
            home.findViewById<View?>(R.id.content)?.visibility == View.VISIBLE ||
                home.findViewById<View?>(R.id.rootEmpty)?.visibility == View.VISIBLE
        }
        return home
    }

    /** Serves the seed with the member [edit]ed from a stand-in of this test's own, and signs in there. */
    @Suppress("UNCHECKED_CAST")
    private fun serve(edit: (MutableMap<String, Any?>) -> Unit) {
        // An adapter for Any reads the JSON into plain maps and lists that can be edited and
        // written back.
        val json = Moshi.Builder().build().adapter(Any::class.java)
        // The path is relative to the working directory the tests run in.
        val seed = json.fromJson(File("stubs/data/seed.json").readText()) as MutableMap<String, Any?>
        // Only the first member is passed to the callback, which edits it in place.
        edit((seed["members"] as List<MutableMap<String, Any?>>)[0])
        // The edited seed goes into a temporary file that is deleted when the JVM exits.
        val file = File.createTempFile("seed", ".json").apply { deleteOnExit(); writeText(json.toJson(seed)) }
        // Port 0 asks for any free port; url() reports the one chosen.
        val server = ApiStandIn.start(0, file)
        own = server
        // The client gets the new server's URL and that seed's securityKey, so its requests there
        // pass the key check.
        ShrmApiClient.init(server.url(), seed["securityKey"] as String, server.url() + "/")
        signIn()
    }

    @Suppress("UNCHECKED_CAST")
    private fun details(member: MutableMap<String, Any?>) = member["certificationDetails"] as MutableMap<String, Any?>

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
}
