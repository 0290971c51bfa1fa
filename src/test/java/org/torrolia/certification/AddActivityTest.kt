/*
 * Tests adding PDC activities: looking one up by its ID, entering one by hand, refusing bad or
 * future dates, refusing a duplicate, and reloading the dashboard after an add. Each test fills
 * the add screen, picks dates through the picker fragment and dialogs, and reads results from
 * toasts, shown text and the result code. It also checks the history the API client returns with
 * getActivityHistory().blockingGet().
 */
package org.torrolia.certification

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.addactivity.AddActivityFragment
import app.certification2.ShrmApiClient
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.textfield.TextInputLayout
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.torrolia.certification.feature.addeducation.AdvanceEducationActivity
import org.torrolia.certification.feature.addeducation.newactivity.SelectProviderActivity
import org.torrolia.certification.feature.launch.LaunchActivity
import org.torrolia.certification.ui.FakeSpinnerView

class AddActivityTest : StandInTest() {

    /**
     * Dates are compared as MM/dd/yyyy text, so only the day counts, not the time.
     */
    private val day = SimpleDateFormat("MM/dd/yyyy", Locale.US)

    @Test
    fun lookedUpActivityIsAddedOnceAndTheDashboardReloads() {
        signIn()
        val launch = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        // The launcher goes on to the home dashboard, which is started here from the launcher's
        // next intent.
        val home = start(shadowOf(launch).nextStartedActivity)
        waitUntil { home.findViewById<TextView?>(R.id.textProgress)?.text?.isNotEmpty() == true }
        // Progress must not be complete yet, so the later check proves that the add moved it.
        assertNotEquals("60.0 of 60.0 required PDCs", home.text(R.id.textProgress))

        home.findViewById<View>(R.id.buttonAddEducationPdcs).performClick()
        val add = start(shadowOf(home).nextStartedActivity)
        lookUp(add, "10006", "People Analytics Bootcamp")
        // Looking up this activity fills in both dates from the catalogue.
        assertEquals("10/05/2026", spinner(add, R.id.rootLookupStartDate))
        assertEquals("10/07/2026", spinner(add, R.id.rootLookupEndDate))
        add.findViewById<View>(R.id.buttonAddActivity).performClick()
        waitUntil { add.isFinishing }
        assertEquals("Successfully added activity.", ShadowToast.getTextOfLatestToast())
        assertEquals(Activity.RESULT_OK, shadowOf(add).resultCode)
        // Home reloads its progress after the add returns RESULT_OK; reaching 60.0 of 60.0 also
        // shows the recertify button.
        waitUntil { home.text(R.id.textProgress) == "60.0 of 60.0 required PDCs" }
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.buttonRecertify).visibility)

        // A second add of the same ID is refused, and the screen stays open.
        val again = start(AdvanceEducationActivity.createIntent(home))
        lookUp(again, "10006", "People Analytics Bootcamp")
        again.findViewById<View>(R.id.buttonAddActivity).performClick()
        waitUntil { "This activity is already in your PDC history." in texts(again.window.decorView) }
        assertFalse(again.isFinishing)
    }

    @Test
    fun excludedFormatTakesNoDatesAndFutureDatesAreRefused() {
        signIn()
        val add = start(AdvanceEducationActivity.createIntent(RuntimeEnvironment.getApplication()))
        lookUp(add, "10003", "Inclusive Leadership Webcast")
        // After looking up this format, both date pickers keep their placeholders, so the dates
        // must be picked by hand.
        assertEquals("Start Date", spinner(add, R.id.rootLookupStartDate))
        assertEquals("End Date", spinner(add, R.id.rootLookupEndDate))
        add.findViewById<View>(R.id.buttonAddActivity).performClick()
        waitUntil { "Please fill in all required fields" in texts(add.window.decorView) }

        val tomorrow = fromToday(1)
        pick(add, R.id.rootLookupStartDate, tomorrow)
        val end = pick(add, R.id.rootLookupEndDate, fromToday(2))
        // The end picker cannot go earlier than the chosen start: its minimum date is the start
        // day.
        assertEquals(day.format(tomorrow.time), day.format(end.minDate.time))
        add.findViewById<View>(R.id.buttonAddActivity).performClick()
        waitUntil { "An activity whose start and end dates are both in the future cannot be added yet" in texts(add.window.decorView) }
        // The refused activity must not have reached the history.
        assertTrue(ShrmApiClient.getActivityHistory().blockingGet().none { it.activityId == "10003" })
    }

    @Test
    fun manualActivityEnablesTheButtonWhenCompleteAndIsAdded() {
        signIn()
        val add = start(AdvanceEducationActivity.createIntent(RuntimeEnvironment.getApplication()))
        val fragment = (add as AppCompatActivity).supportFragmentManager.fragments.first { it is AddActivityFragment }
        // The provider and program type need the reference data, which the screen loads silently.
        val data = AddActivityFragment::class.java.getDeclaredField("programData").apply { isAccessible = true }
        // Waits until the fragment's private reference data is set, read by reflection.
        waitUntil { data.get(fragment) != null }

        add.findViewById<View>(R.id.cardManual).performClick()
        add.findViewById<TextInputLayout>(R.id.textManualActivityName).editText!!.setText("Mentor Circle")
        add.findViewById<TextInputLayout>(R.id.textManualPdcsCount).editText!!.setText("2")
        // The provider is chosen on another screen that returns a provider ID; the form then shows
        // that provider's name.
        add.findViewById<View>(R.id.rootManualProvider).performClick()
        val request = shadowOf(add).nextStartedActivityForResult
        assertEquals(SelectProviderActivity::class.java.name, request.intent.component!!.className)
        shadowOf(add).receiveResult(request.intent, Activity.RESULT_OK,
            Intent().putExtra(SelectProviderActivity.EXTRA_PROVIDER_ID, "P-2"))
        assertEquals("Talent Academy", spinner(add, R.id.rootManualProvider))
        val start = fromToday(-3)
        pick(add, R.id.rootStartDate, start)
        pick(add, R.id.rootEndDate, fromToday(-2))
        val button = add.findViewById<View>(R.id.buttonAddActivityManual)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // All fields but the program type are set, so the button stays disabled.
        assertFalse(button.isEnabled)

        pickProgramType(add, "Seminar/Workshop")
        waitUntil { button.isEnabled }
        button.performClick()
        waitUntil { add.isFinishing }
        assertEquals("Successfully added activity.", ShadowToast.getTextOfLatestToast())
        assertEquals(Activity.RESULT_OK, shadowOf(add).resultCode)
        val added = ShrmApiClient.getActivityHistory().blockingGet().single { it.activityName == "Mentor Circle" }
        // The stored entry keeps the provider name, the format, the count as the text "2" and the
        // chosen start day.
        assertEquals(listOf("Talent Academy", "Seminar/Workshop", "2", day.format(start.time)),
            listOf(added.provider, added.activityFormat, added.earnedPdc, day.format(added.startDate!!)))
    }

    @Test
    fun manualEntryIsCheckedAtTapTimeAndTakesTheOtherProvider() {
        signIn()
        // The reference data is held back: a tap on the program type before it arrives does nothing.
        val io = TestScheduler()
        // IO work is queued on a TestScheduler and runs only when triggerActions is called.
        RxJavaPlugins.setIoSchedulerHandler { io }
        val add = start(AdvanceEducationActivity.createIntent(RuntimeEnvironment.getApplication()))
        add.findViewById<View>(R.id.rootManualProgramType).performClick()
        // No dialog opens while the formats are still missing.
        assertNull(ShadowDialog.getLatestDialog())
        // The default IO scheduler is restored before the held work is run, so later calls don't
        // queue on the test scheduler.
        RxJavaPlugins.reset()
        io.triggerActions()

        add.findViewById<View>(R.id.cardManual).performClick()
        fun field(id: Int) = add.findViewById<TextInputLayout>(id).editText!!
        field(R.id.textManualActivityName).setText("Peer Coaching")
        // Typing a provider name replaces picking one.
        field(R.id.textManualProviderOther).setText("City HR Circle")
        // "." passes the form's completeness check but is not a number.
        field(R.id.textManualPdcsCount).setText(".")
        // Retried because the program type dialog opens only once the formats have arrived.
        waitUntil { pickProgramType(add, "Seminar/Workshop") }
        pick(add, R.id.rootStartDate, fromToday(-3))
        pick(add, R.id.rootEndDate, fromToday(-2))
        val button = add.findViewById<View>(R.id.buttonAddActivityManual)
        waitUntil { button.isEnabled }
        // A count that is no number is refused like a missing one.
        button.performClick()
        waitUntil { "Please fill in all required fields" in texts(add.window.decorView) }

        // A start after the end clears the end, which has to be picked again.
        field(R.id.textManualPdcsCount).setText("1.5")
        // A start one day ago is after the end two days ago, so the end is cleared and the button
        // turns off.
        pick(add, R.id.rootStartDate, fromToday(-1))
        waitUntil { !button.isEnabled }
        pick(add, R.id.rootEndDate, fromToday(-1))
        waitUntil { button.isEnabled }
        button.performClick()
        waitUntil { add.isFinishing }
        val added = ShrmApiClient.getActivityHistory().blockingGet().single { it.activityName == "Peer Coaching" }
        // The typed provider name and the count with a decimal point are both stored as entered.
        assertEquals(listOf("City HR Circle", "1.5"), listOf(added.provider, added.earnedPdc))
    }

    /** Opens the program type dialog and picks [name] in it; false while the formats aren't loaded. */
    private fun pickProgramType(add: Activity, name: String): Boolean {
        add.findViewById<View>(R.id.rootManualProgramType).performClick()
        // Returns false when no dialog has been shown; the cast lets a null pass.
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog? ?: return false
        val index = dialog.items!!.indexOfFirst { it.toString() == name }
        // The selection is delivered straight to the dialog's item handler instead of tapping a
        // row.
        dialog.onItemSelected(dialog, View(add), index, dialog.items!![index], false)
        return true
    }

    private fun lookUp(add: Activity, id: String, name: String) {
        add.findViewById<TextInputLayout>(R.id.textId).editText!!.setText(id)
        add.findViewById<View>(R.id.buttonLookup).performClick()
        waitUntil { add.text(R.id.textActivityName) == name }
    }

    /** Opens the date picker of [spinner] and picks [date] in it. */
    @Suppress("DEPRECATION")
    private fun pick(add: Activity, spinner: Int, date: Calendar): DatePickerDialog {
        // The date picker is a framework fragment, so it is reached through the deprecated
        // Activity.getFragmentManager.
        add.findViewById<View>(spinner).performClick()
        // Runs the pending show so the picker can be found by its tag right away.
        add.fragmentManager.executePendingTransactions()
        val picker = add.fragmentManager.findFragmentByTag("DatePickerDialog") as DatePickerDialog
        picker.onDayOfMonthSelected(date[Calendar.YEAR], date[Calendar.MONTH], date[Calendar.DAY_OF_MONTH])
        // Setting the day alone does not reach the screen; the listener call hands it the date.
        picker.notifyOnDateListener()
        picker.dismiss()
        // Removes the dismissed picker so the next pick finds its own.
        add.fragmentManager.executePendingTransactions()
        // Returned so a caller can read its limits, such as minDate.
        return picker
    }

    /**
     * Dates relative to today stay in the past or future whenever the tests run; Calendar.add
     * carries across month and year ends.
     */
    private fun fromToday(days: Int) = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, days) }

    private fun spinner(activity: Activity, id: Int) = activity.findViewById<FakeSpinnerView>(id).textView.text.toString()

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
}
