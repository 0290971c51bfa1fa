/*
 * Tests the activities catalogue: the list on the home tab and its detail screen, the paged
 * keyword search, and the sort-and-filter screen with defaults taken from the device location.
 * Each test writes SearchParametersHolder.searchParameters before it opens a screen. After the
 * filter screen returns RESULT_OK, the list queries again with whatever the holder holds. rowWith
 * and holds find rows by their text, and the TexasGeocoder shadow fixes where the device appears
 * to be.
 */
package org.torrolia.certification

import adapters.PdcActivityAdapter
import android.Manifest
import android.app.Activity
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.certification2.SearchParameters
import app.certification2.SearchParametersHolder
import app.menu2.MenuSheet
import com.afollestad.materialdialogs.MaterialDialog
import java.io.File
import java.util.GregorianCalendar
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.torrolia.certification.feature.home.HomeActivity
import org.torrolia.certification.feature.pdcactivities.detail.ActivityDetailActivity
import org.torrolia.certification.feature.pdcactivities.search.SearchPdcActivity
import org.torrolia.certification.feature.pdcactivities.sortandfilter.SortAndFilterActivity
import org.torrolia.certification.ui.FakeSpinnerView
import stubs.api.ApiStandIn

class ActivitiesTest : StandInTest() {

    /**
     * The Robolectric application, used to build intents and to reach system services and
     * permissions.
     */
    private val app = RuntimeEnvironment.getApplication()

    /** Every catalogue activity from this date on, by name (the default order). */
    private val from = GregorianCalendar(2026, 0, 1).time
    /**
     * Eight names in alphabetical order; tests compare them with the adapter's items, not the rows
     * on screen.
     */
    private val all = listOf(
        "Benefits Compliance Update", "Compensation Fundamentals Workshop", "Employee Relations Monthly Seminar",
        "Global HR Summit", "Inclusive Leadership Webcast", "People Analytics Bootcamp",
        "Strategic Workforce Planning", "Talent Acquisition Masterclass"
    )

    @Test
    fun activitiesTabListsCatalogueOpensSearchFilterAndDetail() {
        signIn()
        SearchParametersHolder.searchParameters = SearchParameters(startDate = from)
        // The menu id in the intent picks which home tab opens, here the activities tab.
        val home = Robolectric.buildActivity(HomeActivity::class.java, HomeActivity.createIntent(app, R.id.action_activities))
            .setup().get()
        // The list exists only after the tab's view is built, hence the nullable lookups; the wait
        // ends when all eight rows are loaded.
        waitUntil { home.findViewById<RecyclerView?>(R.id.activitiesList)?.adapter?.itemCount == all.size }
        val list = home.findViewById<RecyclerView>(R.id.activitiesList)
        assertEquals(all, names(list))

        val row = list.rowWith("Benefits Compliance Update")
        // A one-day activity shows a single date in its row, while the detail screen below shows
        // it as a range.
        assertEquals("04/15/2027", row.findViewById<TextView>(R.id.pdcActivityDates).text.toString())
        row.performClick()
        val detail = Robolectric.buildActivity(ActivityDetailActivity::class.java, shadowOf(home).nextStartedActivity)
            .setup().get()
        fun text(id: Int) = detail.findViewById<TextView>(id).text.toString().trim()
        assertEquals("Benefits Compliance Update", text(R.id.textTitle))
        assertEquals("04/15/2027 through 04/15/2027", text(R.id.textDateRange))
        assertEquals("1 PDCs", text(R.id.textPdcCount))
        assertEquals("Leadership Online", text(R.id.textProvider))
        assertEquals("What changed in benefits law this year.", text(R.id.textDescription))
        detail.findViewById<View>(R.id.buttonRegistrationInfo).performClick()
        // The registration button opens the activity's registration address as a view intent.
        assertEquals("https://events.example/10007", shadowOf(detail).nextStartedActivity.dataString)
        detail.findViewById<View>(R.id.textAddress).performClick()
        // Tapping the address opens a geo URI that queries the address text.
        assertEquals("geo:0,0?q=Online", shadowOf(detail).nextStartedActivity.dataString)

        val toolbar = home.findViewById<Toolbar>(R.id.activitiesToolbar)
        // The first toolbar item opens search, so it is reached by position rather than by id.
        toolbar.menu.performIdentifierAction(toolbar.menu.getItem(0).itemId, 0)
        assertEquals(SearchPdcActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        toolbar.menu.performIdentifierAction(R.id.action_filter, 0)
        val filter = shadowOf(home).nextStartedActivityForResult
        assertEquals(SortAndFilterActivity::class.java.name, filter.intent.component!!.className)
        // What the filter screen saves on Apply; the tab lists again with it.
        SearchParametersHolder.searchParameters = SearchParameters(startDate = from, searchName = "CA")
        shadowOf(home).receiveResult(filter.intent, Activity.RESULT_OK, null)
        waitUntil { names(list) == listOf("Global HR Summit") }
    }

    @Test
    @Config(qualifiers = "h240dp") // one row fills the list, as a page of twenty overflows a phone
    fun searchPagesKeywordResultsAndListsAllAgainWhenEmptied() {
        signIn()
        // Three a page, so the eight activities take three pages appended as the list scrolls.
        SearchParametersHolder.searchParameters = SearchParameters(startDate = from, pageSize = 3)
        val search = Robolectric.buildActivity(SearchPdcActivity::class.java, SearchPdcActivity.createIntent(app)).setup().get()
        val list = search.findViewById<RecyclerView>(R.id.list)
        val field = search.findViewById<EditText>(R.id.textSearch)
        val empty = search.findViewById<View>(R.id.textEmpty)
        // The first two pages fill the short screen. A third that can't be had ends the progress,
        // and the next scroll asks for it again.
        waitUntil { names(list).size == 6 }
        // The port is kept so the server can come back at the same address the client already
        // uses.
        val port = api.port()
        api.stop()
        // Scrolls to the end until the failed third page shows its error text, then checks that
        // the progress bar is gone.
        waitUntil { list.scrollBy(0, 10_000); search.window.decorView.shows("Unable to find results") }
        assertEquals(View.GONE, search.findViewById<View>(R.id.progress).visibility)
        // Restarts with the seed data; the sign-in is then repeated before the list goes on.
        api = ApiStandIn.start(port, File("stubs/data/seed.json"))
        signIn()
        // Scrolling away and back asks again for the page that failed; its last two items bring
        // the list to all eight (3 + 3 + 2).
        waitUntil { list.scrollBy(0, -10_000); list.scrollBy(0, 10_000); names(list) == all }

        field.setText("webcast")
        // The search runs on the keyboard's search action, not on each keystroke.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitUntil { names(list) == listOf("Inclusive Leadership Webcast") }

        field.setText("no such activity")
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitUntil { empty.visibility == View.VISIBLE }
        // A search with no match clears the list and shows the empty text instead.
        assertEquals(emptyList<String>(), names(list))

        // Emptying the field lists everything again without a search action; the scrolls load the
        // pages until all eight are back.
        field.setText("")
        waitUntil { list.scrollBy(0, 10_000); names(list) == all }
        assertEquals(View.GONE, empty.visibility)
    }

    @Test
    @Config(shadows = [TexasGeocoder::class])
    fun sortAndFilterDefaultsFromLocationAndNarrowsTheSearch() {
        signIn()
        SearchParametersHolder.searchParameters = SearchParameters(startDate = from)
        // The permission and a last known network fix let the filter screen look up the device's
        // address.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        val here = Location(LocationManager.NETWORK_PROVIDER).apply { latitude = 30.27; longitude = -97.74; time = 1 }
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here)

        val search = Robolectric.buildActivity(SearchPdcActivity::class.java, SearchPdcActivity.createIntent(app)).setup().get()
        val list = search.findViewById<RecyclerView>(R.id.list)
        waitUntil { names(list) == all }
        search.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_filter, 0)
        val opened = shadowOf(search).nextStartedActivityForResult
        // The filter screen is built from the intent that search started, so it returns its result
        // to search.
        val filter = Robolectric.buildActivity(SortAndFilterActivity::class.java, opened.intent).setup().get()
        fun label(id: Int) = filter.findViewById<FakeSpinnerView>(id).textView.text.toString()
        // The state and country come from the TexasGeocoder address; the wait covers the lookup
        // finishing after the screen opens.
        waitUntil { label(R.id.rootState) == "Texas" }
        assertEquals("United States", label(R.id.rootCountry))

        // Picking a country clears the state the location chose.
        filter.findViewById<View>(R.id.rootCountry).performClick()
        // The countries sheet is a fragment; its list exists only once its view is created.
        waitUntil { filter.supportFragmentManager.findFragmentByTag("countries")?.view != null }
        val sheet = filter.supportFragmentManager.findFragmentByTag("countries") as MenuSheet
        sheet.requireView().findViewById<RecyclerView>(R.id.menuSheetList).rowWith("United States").performClick()
        // The label falls back to its placeholder text once the state is cleared.
        assertEquals("State", label(R.id.rootState))
        pick(filter, R.id.rootFormat, "Seminar/Workshop")
        pick(filter, R.id.rootSortBy, "Name (Z-A)")
        assertEquals("Name (Z-A)", label(R.id.rootSortBy))

        filter.findViewById<View>(R.id.buttonApply).performClick()
        // Apply returns RESULT_OK and saves the choices to the holder, which the next lines read
        // back.
        assertEquals(Activity.RESULT_OK, shadowOf(filter).resultCode)
        val saved = SearchParametersHolder.searchParameters
        // The country is saved as its code in searchName, and the state cleared above is saved as
        // an empty string.
        assertEquals(listOf("US", "", "Seminar/Workshop"), listOf(saved.searchName, saved.state, saved.format))
        shadowOf(search).receiveResult(opened.intent, Activity.RESULT_OK, null)
        // The two matches come back in the Name (Z-A) order chosen above, so P comes before C.
        waitUntil { names(list) == listOf("People Analytics Bootcamp", "Compensation Fundamentals Workshop") }
    }

    /** Taps a filter row and the entry [text] of the list dialog it opens. */
    private fun pick(activity: Activity, row: Int, text: String) {
        // Each filter row opens a MaterialDialog list; the latest dialog shown is taken to be that
        // one.
        activity.findViewById<View>(row).performClick()
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        waitUntil { dialog.recyclerView.childCount > 0 }
        dialog.recyclerView.rowWith(text).performClick()
        // Waits for the dialog to close so the next pick doesn't find this dialog as the latest.
        waitUntil { !dialog.isShowing }
    }

    /**
     * Reads the adapter's items rather than the views, so rows scrolled off screen still count.
     */
    private fun names(list: RecyclerView) = (list.adapter as PdcActivityAdapter).getItems().map { it.activityName }
}

/** The shown row of this list that holds [text], once laid out. */
internal fun RecyclerView.rowWith(text: String): View {
    // Runs pending main-thread work so the list lays out its rows before they are searched.
    shadowOf(Looper.getMainLooper()).idle()
    // Only rows that are laid out are searched; first throws NoSuchElementException when none
    // holds the text.
    return (0 until childCount).map(::getChildAt).first { it.holds(text) }
}

/**
 * Searches the whole view tree for a TextView whose text equals the given text exactly; any other
 * view that is not a group never matches.
 */
internal fun View.holds(text: String): Boolean = when (this) {
    is TextView -> this.text.toString() == text
    is ViewGroup -> (0 until childCount).any { getChildAt(it).holds(text) }
    else -> false
}

/** The device's address: in Texas. */
@Implements(Geocoder::class)
class TexasGeocoder {
    companion object {
        /**
         * Static so that Geocoder.isPresent() reports geocoding as available.
         */
        @JvmStatic
        @Implementation
        fun isPresent() = true
    }

    /**
     * Returns the same single address, in Texas, United States, whatever coordinates are asked
     * for.
     */
    @Implementation
    fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> =
        listOf(Address(Locale.US).apply { adminArea = "Texas"; countryName = "United States" })
}
