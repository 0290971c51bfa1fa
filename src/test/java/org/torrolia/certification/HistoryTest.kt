/*
 * Drives HistoryActivity and its sort-and-filter screen over the signed-in member's history.
 * Before each test the member is signed in and the shared SortParametersHolder is reset to date
 * order with no date limits, because that holder is shared state that a previous test may have
 * changed. open builds the activity and waits until the count line is filled in. names reads
 * titles from the HistoryAdapter rather than from views, so rows off screen count too. The tests
 * cover multi-select delete through the contextual toolbar, a delete the server refuses, and
 * applying a name sort within a date range.
 */
package org.torrolia.certification

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.certification2.ShrmApiClient
import app.certification2.SortParametersHolder
import com.afollestad.materialdialogs.MaterialDialog
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import history.HistoryAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.torrolia.certification.api.SortOption
import org.torrolia.certification.feature.pdchistory.HistoryActivity
import org.torrolia.certification.feature.pdchistory.sortandfilter.SortAndFilterHistoryActivity
import org.torrolia.certification.ui.FakeSpinnerView

/** A tall screen, so every history row is laid out. */
@Config(qualifiers = "w360dp-h1200dp")
class HistoryTest : StandInTest() {

    @Before
    fun signInWithDefaultOrder() {
        signIn()
        SortParametersHolder.sortParameters.apply { sortBy = SortOption.Date; startDate = null; endDate = null }
    }

    @Test
    fun selectedRowsAreDeletedAtOnceAndFromTheServer() {
        val history = open()
        val list = history.findViewById<RecyclerView>(R.id.list)
        val count = history.findViewById<TextView>(R.id.textActivityCount)
        // The row count before any delete, taken from the adapter.
        val before = names(list).size

        // A long click starts selection mode with this row selected, and the contextual toolbar
        // shows the selection count as its subtitle.
        list.rowWith("Volunteer HR Project").performLongClick()
        val cab = history.findViewById<Toolbar>(R.id.material_cab)
        // Waits until the toolbar is shown and laid out, so that its subtitle and menu are live.
        waitUntil { cab.isShown && cab.height > 0 }
        assertEquals("1", cab.subtitle)
        list.rowWith("Annual HR Conference 2025").performClick()
        assertEquals("2", cab.subtitle)
        // A second click on a selected row deselects it, bringing the count back to one.
        list.rowWith("Annual HR Conference 2025").performClick()
        assertEquals("1", cab.subtitle)

        // The list and the count update at once, before the server confirms; the server's history
        // is then polled until the row is gone there too.
        cab.menu.performIdentifierAction(R.id.action_delete, 0)
        assertFalse("Volunteer HR Project" in names(list))
        assertEquals(before - 1, names(list).size)
        assertEquals("${before - 1} Activities", count.text.toString())
        waitUntil { ShrmApiClient.getActivityHistory().blockingGet().none { it.activityName == "Volunteer HR Project" } }
        // The row that was deselected stays in the list.
        assertTrue("Annual HR Conference 2025" in names(list))
    }

    @Test
    fun failedDeleteShowsMessageAndReloads() {
        val history = open()
        val list = history.findViewById<RecyclerView>(R.id.list)
        // Deleted elsewhere after the list loaded: the server refuses it, and the deletes stop there.
        val gone = ShrmApiClient.getActivityHistory().blockingGet().first { it.activityName == "Mentoring Program" }
        // Deleted through the API directly, so the screen still lists it.
        ShrmApiClient.deleteActivities(listOf(gone.activityId!!)).blockingAwait()

        // The edit action enters selection mode without a long click.
        history.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_edit, 0)
        list.rowWith("Mentoring Program").performClick()
        list.rowWith("Annual HR Conference 2025").performClick()
        history.findViewById<Toolbar>(R.id.material_cab).menu.performIdentifierAction(R.id.action_delete, 0)
        // The other selected row disappears at first.
        assertFalse("Annual HR Conference 2025" in names(list))
        // After the refusal the list reloads, which brings back the row that was not deleted,
        // shows the error text, and keeps out the row already gone on the server.
        waitUntil { "Annual HR Conference 2025" in names(list) }
        assertTrue(history.window.decorView.holds("Unable to remove activity"))
        assertFalse("Mentoring Program" in names(list))
    }

    @Test
    fun sortAndFilterOrdersByNameWithinTheDates() {
        val history = open()
        history.findViewById<View>(R.id.rootSortAndFilter).performClick()
        // The request intent is kept so the result can be delivered back once the sort screen
        // finishes.
        val opened = shadowOf(history).nextStartedActivityForResult
        val sort = Robolectric.buildActivity(SortAndFilterHistoryActivity::class.java, opened.intent).setup().get()

        sort.findViewById<View>(R.id.rootSortBy).performClick()
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        // Picks the sort option by its label in the dialog's list.
        dialog.recyclerView.rowWith("Name (A-Z)").performClick()
        // Picker months are zero-based, so 11 and 4 correspond to the month numbers 12 and 05 in
        // the labels checked below.
        pickDate(sort, R.id.rootStartDate, "StartDate", 2025, 11, 31)
        pickDate(sort, R.id.rootEndDate, "EndDate", 2026, 4, 1)
        fun label(id: Int) = sort.findViewById<FakeSpinnerView>(id).textView.text.toString()
        assertEquals(listOf("Name (A-Z)", "12/31/2025", "05/01/2026"), listOf(R.id.rootSortBy, R.id.rootStartDate, R.id.rootEndDate).map(::label))
        sort.findViewById<View>(R.id.buttonApply).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(sort).resultCode)

        // Delivering RESULT_OK makes the history apply the new sort and filter.
        shadowOf(history).receiveResult(opened.intent, Activity.RESULT_OK, null)
        val list = history.findViewById<RecyclerView>(R.id.list)
        // Only two activities fall between the dates, listed from A to Z.
        assertEquals(listOf("Employment Law Update", "Workforce Analytics Podcast Series"), names(list))
        assertEquals("2 Activities", history.findViewById<TextView>(R.id.textActivityCount).text.toString())
    }

    private fun open(): HistoryActivity {
        val history = Robolectric.buildActivity(HistoryActivity::class.java, HistoryActivity.createIntent(RuntimeEnvironment.getApplication()))
            .setup().get()
        val count = history.findViewById<TextView>(R.id.textActivityCount)
        // The count line ends in Activities only once the history has loaded.
        waitUntil { count.text.endsWith("Activities") }
        return history
    }

    /** Opens a date row's picker, taps the day and OK. */
    private fun pickDate(activity: Activity, row: Int, tag: String, year: Int, month: Int, day: Int) {
        activity.findViewById<View>(row).performClick()
        // The picker is shown as a fragment under its tag, and the test waits for it before use.
        waitUntil { activity.fragmentManager.findFragmentByTag(tag) != null }
        val picker = activity.fragmentManager.findFragmentByTag(tag) as DatePickerDialog
        // notifyOnDateListener hands the chosen date to the screen, which is how the row labels
        // change; dismiss then closes the picker.
        picker.onDayOfMonthSelected(year, month, day)
        picker.notifyOnDateListener()
        picker.dismiss()
    }

    /**
     * Names come from the adapter's items, so rows that are not laid out are included.
     */
    private fun names(list: RecyclerView) = (list.adapter as HistoryAdapter).getItems().map { it.item.activityName }

}
