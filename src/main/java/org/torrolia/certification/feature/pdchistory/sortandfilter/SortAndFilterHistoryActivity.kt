/*
 * Lets the user pick a sort option and an optional start and end date for the history list,
 * editing a working copy of the SortParametersHolder values. Each control writes into the local
 * sortAndFilter and then redraws its own label, while refreshViews redraws all three. Only Apply
 * writes the three fields back to the holder and finishes with RESULT_OK. The close button and
 * back leave the holder untouched. onCreate must assign sortAndFilter before setupDatePickers and
 * refreshViews, because both read it.
 */
package org.torrolia.certification.feature.pdchistory.sortandfilter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import app.base.BaseActivity
import com.afollestad.materialdialogs.MaterialDialog
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import app.databinding.ActivitySortAndFilterHistoryBinding
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import org.torrolia.certification.R
import org.torrolia.certification.api.SortOption
import app.certification2.SortParameters
import app.certification2.SortParametersHolder
import app.ui.DateFormats

class SortAndFilterHistoryActivity : BaseActivity() {

  companion object {
    /**
     * Takes no extras, since the screen reads and writes its state only through
     * SortParametersHolder.
     */
    fun createIntent(context: Context): Intent {
      return Intent(context, SortAndFilterHistoryActivity::class.java)
    }
  }

  private lateinit var binding: ActivitySortAndFilterHistoryBinding
  /**
   * Working copy that every control edits; it is lateinit, so onCreate must assign it before any
   * handler or refresh reads it.
   */
  private lateinit var sortAndFilter: SortParameters

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = ActivitySortAndFilterHistoryBinding.inflate(layoutInflater)
    setContentView(binding.root)

    //Copy the values in case the user cancels the operation
    sortAndFilter = SortParametersHolder.sortParameters.copy()

    binding.toolbar.title = "Sort & Filter"
    binding.toolbar.setNavigationIcon(R.drawable.ic_close_24dp)
    binding.toolbar.setNavigationOnClickListener { onNavigationClick(it) }
    binding.toolbar.inflateMenu(R.menu.reset)
    binding.toolbar.setOnMenuItemClickListener { onResetMenuClick(it) }

    binding.buttonApply.setOnClickListener { onApplyClick(it) }
    binding.rootSortBy.setOnClickListener { showSortDialog(it) }

    // Both run after sortAndFilter is set, so the pickers open on its stored dates and the labels
    // show its values.
    setupDatePickers()
    refreshViews()
  }

  private fun onNavigationClick(view: View) {
    // Closes without calling setResult, so the caller gets the default canceled result and the
    // holder keeps its old values.
    onBackPressed()
  }

  private fun onResetMenuClick(item: MenuItem?): Boolean {
    // Reset only returns the working copy to Date order with no date bounds, and nothing reaches
    // the holder until Apply. Returning false leaves any other menu item unhandled here.
    if (item?.itemId == R.id.action_reset) {
      sortAndFilter.sortBy = SortOption.Date
      sortAndFilter.startDate = null
      sortAndFilter.endDate = null
      refreshViews()
      return true
    }
    return false
  }

  private fun onApplyClick(view: View) {
    //Copy the changes to the singleton
    SortParametersHolder.sortParameters.sortBy = sortAndFilter.sortBy
    SortParametersHolder.sortParameters.startDate = sortAndFilter.startDate
    SortParametersHolder.sortParameters.endDate = sortAndFilter.endDate

    // Set before finish so the caller can tell an Apply from a close or back press.
    setResult(Activity.RESULT_OK)
    finish()
  }

  private fun showSortDialog(view: View) {
    // Options are listed in enum declaration order, and onSortSelected relies on that order to map
    // a tapped position back to its SortOption.
    val options = SortOption.values().map { it.toString() }
    MaterialDialog.Builder(this)
        .title("Sort By")
        .items(options)
        .itemsCallback { dialog, itemView, position, text ->
          onSortSelected(dialog, itemView, position, text)
        }
        .show()
  }

  private fun onSortSelected(dialog: MaterialDialog, itemView: View, position: Int, text: CharSequence) {
    // The position indexes the same values() array that built the list, so position 0 is the first
    // declared SortOption.
    val selectedSort = SortOption.values()[position]
    sortAndFilter.sortBy = selectedSort
    updateSortText(selectedSort)
  }

  private fun setupDatePickers() {
    /* START DATE PICKER */
    val currentStartCalendar = Calendar.getInstance()
    if (sortAndFilter.startDate != null)
      currentStartCalendar.time = sortAndFilter.startDate

    // The picker is built once per onCreate, so its initial day comes from the working copy at
    // that moment.
    val startDatePicker = DatePickerDialog.newInstance(
        { datePickerDialog, year, monthOfYear, dayOfMonth ->
          onStartDateSet(datePickerDialog, year, monthOfYear, dayOfMonth)
        },
        currentStartCalendar.get(Calendar.YEAR),
        currentStartCalendar.get(Calendar.MONTH),
        currentStartCalendar.get(Calendar.DAY_OF_MONTH)
    )
    startDatePicker.setAccentColor(ContextCompat.getColor(this, R.color.colorPrimary))

    binding.rootStartDate.setOnClickListener {
      showStartDatePicker(startDatePicker, it)
    }

    /* END DATE PICKER */
    val currentEndCalendar = Calendar.getInstance()
    if (sortAndFilter.endDate != null)
      currentEndCalendar.time = sortAndFilter.endDate

    val endDatePicker = DatePickerDialog.newInstance(
        { datePickerDialog, year, monthOfYear, dayOfMonth ->
          onEndDateSet(datePickerDialog, year, monthOfYear, dayOfMonth)
        },
        currentEndCalendar.get(Calendar.YEAR),
        currentEndCalendar.get(Calendar.MONTH),
        currentEndCalendar.get(Calendar.DAY_OF_MONTH)
    )
    endDatePicker.setAccentColor(ContextCompat.getColor(this, R.color.colorPrimary))

    binding.rootEndDate.setOnClickListener {
      showEndDatePicker(endDatePicker, it)
    }
  }

  private fun showStartDatePicker(datePicker: DatePickerDialog, view: View) {
    // Showing the picker again while it is still added would throw.
    if (!datePicker.isAdded)
      datePicker.show(fragmentManager, "StartDate")
  }

  private fun onStartDateSet(datePickerDialog: DatePickerDialog?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
    // monthOfYear is zero-based like Calendar.MONTH, so 0 is January, and the resulting Date is
    // midnight local time on the chosen day.
    val newStartDate = GregorianCalendar(year, monthOfYear, dayOfMonth).time
    sortAndFilter.startDate = newStartDate
    updateStartDateText(newStartDate)
  }

  private fun showEndDatePicker(datePicker: DatePickerDialog, view: View) {
    // Showing the picker again while it is still added would throw.
    if (!datePicker.isAdded)
      datePicker.show(fragmentManager, "EndDate")
  }

  private fun onEndDateSet(datePickerDialog: DatePickerDialog?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
    // Built the same way as the start date, so the end date also falls at midnight local time on
    // the chosen day.
    val newEndDate = GregorianCalendar(year, monthOfYear, dayOfMonth).time
    sortAndFilter.endDate = newEndDate
    updateEndDateText(newEndDate)
  }

  private fun refreshViews() {
    // Called from onCreate and after reset so that all three labels match the working copy.
    updateStartDateText(sortAndFilter.startDate)
    updateEndDateText(sortAndFilter.endDate)
    updateSortText(sortAndFilter.sortBy)
  }

  private fun updateStartDateText(startDate: Date?) {
    val startDateTextView = binding.rootStartDate.textView

    // A set date shows formatted in blue and null shows the placeholder in grey, so the color
    // tells whether this bound is active.
    if (startDate != null) {
      startDateTextView.text = DateFormats.dateFormat.format(startDate)
      startDateTextView.setTextColor(ContextCompat.getColor(this, R.color.coolBlue))
    } else {
      startDateTextView.text = "Start Date"
      startDateTextView.setTextColor(ContextCompat.getColor(this, R.color.coolGrey))
    }
  }

  private fun updateEndDateText(endDate: Date?) {
    val endDateTextView = binding.rootEndDate.textView

    // Same rule as the start label: formatted blue text for a date, grey placeholder for null.
    if (endDate != null) {
      endDateTextView.text = DateFormats.dateFormat.format(endDate)
      endDateTextView.setTextColor(ContextCompat.getColor(this, R.color.coolBlue))
    } else {
      endDateTextView.text = "End Date"
      endDateTextView.setTextColor(ContextCompat.getColor(this, R.color.coolGrey))
    }
  }

  private fun updateSortText(sortBy: SortOption) {
    val sortTextView = binding.rootSortBy.textView
    // Always blue, because sortBy is non-null and a sort option is always in effect.
    sortTextView.text = sortBy.toString()
    sortTextView.setTextColor(ContextCompat.getColor(this, R.color.coolBlue))
  }
}
