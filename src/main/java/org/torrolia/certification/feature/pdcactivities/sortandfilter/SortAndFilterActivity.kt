/*
 * Lets the user edit a working copy of the shared search parameters (sort order, state, country,
 * date range, format, competency, functional area and keyword) and, on apply, writes that copy
 * back to SearchParametersHolder. onCreate copies the parameters, wires every row to its picker
 * and shows a non-cancelable progress dialog while reference data loads. On success the filters
 * are stored and every label is bound. If no state or country is set yet, coarse location is
 * requested so loadLocation can prefill them. On failure the error is logged and the screen
 * closes. Each label setter shows a grey placeholder when its value is empty and the value itself
 * in blue otherwise.
 */
package org.torrolia.certification.feature.pdcactivities.sortandfilter

import android.Manifest
import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import app.base.BaseActivity
import app.certification2.SearchParameters
import app.certification2.SearchParametersHolder
import app.certification2.ShrmApiClient
import app.databinding.ActivitySortAndFilterBinding
import app.extensions.bindToActivity
import app.extensions.showToast
import app.location.FilterRepository
import app.location.LocationClient
import app.logging.ErrorLogger
import app.menu2.MenuItem2
import app.menu2.MenuEntry
import app.menu2.MenuSheet
import app.reference.ReferenceData
import app.ui.DateFormats
import com.afollestad.materialdialogs.MaterialDialog
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import kotlinx.coroutines.launch
import org.torrolia.certification.R
import org.torrolia.certification.api.SortOption
import org.torrolia.certification.api.model.Country
import org.torrolia.certification.api.model.State
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale

/**
 * Also acts as the listener for the state and country MenuSheets, which report choices through
 * onOptionSelected using the tags "states" and "countries".
 */
class SortAndFilterActivity : BaseActivity(), MenuSheet.OptionListener {

    companion object {
        /**
         * Request code passed to requestPermissions and matched again in
         * onRequestPermissionsResult.
         */
        private const val REQUEST_LOCATION = 1337

        /**
         * The result carries no extras: callers get RESULT_OK and read the new parameters from
         * SearchParametersHolder.
         */
        fun createIntent(context: Context): Intent = Intent(context, SortAndFilterActivity::class.java)
    }

    /**
     * Created on first use, which happens only inside loadLocation.
     */
    private val locationClient: LocationClient by lazy {
        LocationClient.create(this)
    }

    private val filterRepository: FilterRepository by lazy {
        FilterRepository.create(this)
    }

    private lateinit var binding: ActivitySortAndFilterBinding
    /**
     * Replaced in onCreate by the result of copy(). Edits on this screen go to that object, and
     * only onApplyClicked assigns it back to the holder.
     */
    private var searchParams: SearchParameters = SearchParametersHolder.searchParameters
    /**
     * Null until the reference data arrives. The pickers and the label binding resolve ids and
     * names against it.
     */
    private var filters: ReferenceData? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivitySortAndFilterBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Reset and the picker callbacks change this field rather than the holder's object, so
        // closing without apply leaves the holder untouched.
        searchParams = SearchParametersHolder.searchParameters.copy()

        binding.toolbar.title = "Sort & Filter"
        binding.toolbar.setNavigationIcon(R.drawable.ic_close_24dp)
        binding.toolbar.setNavigationOnClickListener(::onNavigationClick)
        binding.toolbar.inflateMenu(R.menu.reset)
        binding.toolbar.setOnMenuItemClickListener(::onMenuItemClicked)
        binding.buttonApply.setOnClickListener(::onApplyClicked)
        binding.rootSortBy.setOnClickListener(::onSortByClicked)
        binding.rootState.setOnClickListener(::onStateClicked)
        binding.rootCountry.setOnClickListener(::onCountryClicked)
        // The date pickers are built here from the parameters as copied. Reset or later choices
        // change only the labels, not the date each picker opens on.
        setupDatePickers()
        binding.rootFormat.setOnClickListener(::onFormatClicked)
        binding.rootCompetency.setOnClickListener(::onCompetencyClick)
        binding.rootFunctionalArea.setOnClickListener(::onFunctionalAreaClick)

        // Inside apply, `this` is the progress dialog, so the callbacks receive it and can dismiss
        // it whichever way the load ends.
        MaterialDialog.Builder(this)
                .title("Loading filters")
                .content("Please wait...")
                .progress(true, -1)
                .cancelable(false)
                .show()
                .apply {

                    // Subscribes to the reference data stream through bindToActivity, sending
                    // success to onFiltersLoaded and errors to onFiltersLoadFailed.
                    ShrmApiClient.referenceData
                            .bindToActivity(this@SortAndFilterActivity)
                            .subscribe(
                                    {

                                        onFiltersLoaded(this, it)
                                    },
                                    {

                                        onFiltersLoadFailed(this, it)
                                    })
                }
    }

    /**
     * The field is assigned before bindFilters runs, because loadLocation returns early while
     * filters is still null.
     */
    private fun onFiltersLoaded(dialog: MaterialDialog, loadedFilters: ReferenceData) {
        filters = loadedFilters

        dialog.dismiss()

        bindFilters(loadedFilters)
    }

    /**
     * Finishes without setting a result, so the caller sees the default result and the holder is
     * unchanged.
     */
    private fun onFiltersLoadFailed(dialog: MaterialDialog, error: Throwable) {
        ErrorLogger.log(error)

        dialog.dismiss()

        showToast("Unable to load filters")
        finish()
    }

    /**
     * Each picker opens on the stored date, or on today when none is set. Calendar.MONTH is
     * zero-based, matching both the picker's month argument and GregorianCalendar, so March
     * travels through as 2 unchanged.
     */
    private fun setupDatePickers() {
        val startCalendar = Calendar.getInstance()
        val tempStartDate = searchParams.startDate
        if (tempStartDate != null) {
            startCalendar.time = tempStartDate
        }

        val startDatePicker = DatePickerDialog.newInstance(
                ::onStartDateSet,
                startCalendar.get(Calendar.YEAR),
                startCalendar.get(Calendar.MONTH),
                startCalendar.get(Calendar.DAY_OF_MONTH))
        startDatePicker.setAccentColor(ContextCompat.getColor(this, R.color.colorPrimary))
        binding.rootStartDate.setOnClickListener { onStartDateClicked(startDatePicker, it) }

        val endCalendar = Calendar.getInstance()
        val tempEndDate = searchParams.endDate
        if (tempEndDate != null) {
            endCalendar.time = tempEndDate
        }

        val endDatePicker = DatePickerDialog.newInstance(
                ::onEndDateSet,
                endCalendar.get(Calendar.YEAR),
                endCalendar.get(Calendar.MONTH),
                endCalendar.get(Calendar.DAY_OF_MONTH))
        endDatePicker.setAccentColor(ContextCompat.getColor(this, R.color.colorPrimary))
        binding.rootEndDate.setOnClickListener { onEndDateClicked(endDatePicker, it) }
    }

    private fun onStartDateClicked(picker: DatePickerDialog, view: View) {
        // Skips show() while this dialog fragment is already added, so a second tap does not add
        // it twice.
        if (!picker.isAdded) {
            picker.show(fragmentManager, "StartDate")
        }
    }

    private fun onStartDateSet(view: DatePickerDialog, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        // The chosen day becomes midnight at its start in the default time zone, with no check
        // against the other end of the range.
        val date = GregorianCalendar(year, monthOfYear, dayOfMonth).time
        searchParams.startDate = date
        setStartDateLabel(date)
    }

    private fun onEndDateClicked(endPicker: DatePickerDialog, view: View) {
        if (!endPicker.isAdded) {
            endPicker.show(fragmentManager, "EndDate")
        }
    }

    private fun onEndDateSet(view: DatePickerDialog, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        val date = GregorianCalendar(year, monthOfYear, dayOfMonth).time
        searchParams.endDate = date
        setEndDateLabel(date)
    }

    private fun onNavigationClick(view: View) {
        onBackPressed()
    }

    /**
     * Reset swaps in a fresh SearchParameters and redraws every label from it, the keyword field
     * included, once filters have loaded. Nothing reaches the holder until apply.
     */
    private fun onMenuItemClicked(menuItem: MenuItem?): Boolean {
        when (menuItem?.itemId) {
            R.id.action_reset -> {
                searchParams = SearchParameters()
                filters?.let { filters -> bindSearchParams(filters, searchParams) }
                return true
            }
            else -> return false
        }
    }

    private fun onApplyClicked(view: View) {
        // The keyword is read from the text field only here. Every other field is written into
        // searchParams as soon as it is chosen.
        searchParams.keyword = binding.textProvider.text.toString()
        SearchParametersHolder.searchParameters = searchParams
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * The list follows SortOption.values() order. onSortBySelected indexes that same array by the
     * tapped position, so the two orders must stay aligned.
     */
    private fun onSortByClicked(view: View) {
        val options = ArrayList<String>()
        for (option in SortOption.values()) {
            options.add(option.toString())
        }
        MaterialDialog.Builder(this)
                .title("Sort By")
                .items(options)
                .itemsCallback { dialog, itemView, position, text ->
                    onSortBySelected(dialog, itemView, position, text)
                }
                .show()
    }

    private fun onSortBySelected(dialog: MaterialDialog, view: View?, which: Int, text: CharSequence) {
        // Position 0 maps to the first SortOption constant, position 1 to the second, and so on.
        val selectedSortBy = SortOption.values()[which]
        searchParams.sortOrder = selectedSortBy
        setSortByLabel(selectedSortBy)
    }

    private fun setSortByLabel(sortBy: SortOption) {
        val sortByTextView = binding.rootSortBy.textView
        sortByTextView.text = sortBy.toString()
        sortByTextView.setTextColor(ContextCompat.getColor(this, R.color.coolBlue))
    }

    private fun onStateClicked(view: View) {
        showStatePicker()
    }

    private fun onCountryClicked(view: View) {
        showCountryPicker()
    }

    /**
     * Dereferences filters with !!, so it relies on the reference data having loaded. The
     * competency and functional-area handlers below do the same.
     */
    private fun onFormatClicked(view: View) {
        MaterialDialog.Builder(this)
                .title("Format")
                .items(filters!!.activityFormats.toList())
                .itemsCallback { dialog, itemView, position, text ->
                    onFormatSelected(dialog, itemView, position, text)
                }
                .show()
    }

    private fun onFormatSelected(dialog: MaterialDialog, view: View?, which: Int, text: CharSequence) {
        // The tapped item's text is stored as is, so the format is kept as its display string
        // rather than an id.
        searchParams.format = text.toString()
        setFormatLabel(searchParams.format)
    }

    private fun onCompetencyClick(view: View) {
        MaterialDialog.Builder(this)
                .title("Competencies")
                .items(filters!!.competencies.toList())
                .itemsCallback { dialog, itemView, position, text ->
                    onCompetencySelected(dialog, itemView, position, text)
                }
                .show()
    }

    private fun onCompetencySelected(dialog: MaterialDialog, view: View?, which: Int, text: CharSequence) {
        searchParams.competency = text.toString()
        setCompetencyLabel(searchParams.competency)
    }

    private fun onFunctionalAreaClick(view: View) {
        MaterialDialog.Builder(this)
                .title("Functional Areas")
                .items(filters!!.functionalAreas.toList())
                .itemsCallback { dialog, itemView, position, text ->
                    onFunctionalAreaSelected(dialog, itemView, position, text)
                }
                .show()
    }

    private fun onFunctionalAreaSelected(dialog: MaterialDialog, view: View?, which: Int, text: CharSequence) {
        searchParams.functionalArea = text.toString()
        setFunctionalAreaLabel(searchParams.functionalArea)
    }

    private fun bindFilters(loadedFilters: ReferenceData) {
        // Only look up the current location when no state or country has been chosen yet
        if (searchParams.state.isEmpty()
                && (searchParams.searchName == null || searchParams.searchName!!.isEmpty())) {
            requestLocationPermission()
        }

        // Labels are bound straight away. A location lookup started above finishes later and can
        // overwrite the state and country labels and values.
        bindSearchParams(loadedFilters, searchParams)
    }

    /**
     * Activity.requestPermissions exists only from API 23, which the annotation declares.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private fun requestLocationPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            loadLocation()
        } else {
            requestPermissions(arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION), REQUEST_LOCATION)
        }
    }

    /**
     * Only the first grant result is checked. On denial, state and country simply stay unset with
     * no message.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == REQUEST_LOCATION && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadLocation()
        }
    }

    /**
     * Each missing step (no location, no address, no filters) ends the coroutine quietly. Names
     * are matched exactly, so an address adminArea of "Texas" selects only a state whose name is
     * exactly "Texas". Locale.US keeps the address names in English to match the reference data.
     * State and country are matched independently, so either can be filled while the other stays
     * empty.
     */
    @SuppressLint("MissingPermission")
    private fun loadLocation() {
        launch {
            try {
                val location = locationClient.getLocation() ?: return@launch
                val address = filterRepository.getAddress(location, Locale.US) ?: return@launch

                // Read when the coroutine runs rather than when it starts, so filters loaded in
                // the meantime are still used.
                val filters = filters ?: return@launch

                val nearestState = filters.states.firstOrNull { state ->
                    state.name == address.adminArea
                }
                if (nearestState != null) {
                    searchParams.state = nearestState.id
                    setStateLabel(nearestState.name)
                }

                val nearestCountry = filters.countries.firstOrNull { country ->
                    country.name == address.countryName
                }
                if (nearestCountry != null) {
                    searchParams.searchName = nearestCountry.id
                    setCountryLabel(nearestCountry.name)
                }
            } catch (e: Exception) {
                // The location is only a default for the filters, so failures are ignored
            }
        }
    }

    /**
     * Resolves the stored state and country ids to display names by linear search. An id with no
     * match, including an empty one, falls back to the placeholder label.
     */
    private fun bindSearchParams(filters: ReferenceData, searchParams: SearchParameters) {
        setSortByLabel(searchParams.sortOrder)

        val state = filters.states.firstOrNull { state -> state.id == searchParams.state }
        if (state == null) {
            setStateLabel(null)
        } else {
            setStateLabel(state.name)
        }

        // The country id lives in searchParams.searchName. It is compared with country ids here
        // and assigned from them in loadLocation and onOptionSelected.
        val country = filters.countries.firstOrNull { country -> country.id == searchParams.searchName }
        if (country == null) {
            setCountryLabel(null)
        } else {
            setCountryLabel(country.name)
        }

        setStartDateLabel(searchParams.startDate)
        setEndDateLabel(searchParams.endDate)
        setFormatLabel(searchParams.format)
        setCompetencyLabel(searchParams.competency)
        setFunctionalAreaLabel(searchParams.functionalArea)
        setKeywordText(searchParams.keyword)
    }

    /**
     * Clearing leaves the field's text colour as it was. Only a non-empty keyword sets the blue
     * colour.
     */
    private fun setKeywordText(text: String) {
        if (text.isEmpty()) {
            binding.textProvider.text.clear()
        } else {
            binding.textProvider.setText(text)
            binding.textProvider.setTextColor(ContextCompat.getColor(this, R.color.coolBlue))
        }
    }

    /**
     * Each entry's id is the hashCode of the country id. onOptionSelected maps the entry back by
     * taking the first country whose id has the same hash. Nothing is added while filters is null,
     * which leaves an empty sheet.
     */
    private fun showCountryPicker() {
        val builder = MenuSheet.Builder()

        filters?.countries?.forEach { country ->
            builder.addItem(MenuItem2(country.id.hashCode(), country.name, null))
        }

        builder.setTitle("Country")
                .show(supportFragmentManager, "countries")
    }

    /**
     * Uses the same hashCode scheme as the country picker, under the tag "states".
     */
    private fun showStatePicker() {
        val builder = MenuSheet.Builder()

        filters?.states?.forEach { state ->
            builder.addItem(MenuItem2(state.id.hashCode(), state.name, null))
        }

        builder.setTitle("State")
                .show(supportFragmentManager, "states")
    }

    /**
     * Unknown tags are ignored. A matching entry with no corresponding state or country would fail
     * on the !! dereference.
     */
    override fun onOptionSelected(menuSheetTag: String?, option: MenuEntry) {
        if (menuSheetTag == "states") {
            val nearestState = filters?.states?.firstOrNull { state -> state.id.hashCode() == option.id }!!
            searchParams.state = nearestState.id
            setStateLabel(nearestState.name)

        } else if (menuSheetTag == "countries") {
            // Choosing a country clears the state both on screen and in searchParams. The empty
            // string passed to setStateLabel restores the grey "State" placeholder.
            binding.rootState.textView.text = ""
            setStateLabel("")

            val nearestCountry = filters?.countries?.firstOrNull { country -> country.id.hashCode() == option.id }!!
            searchParams.state = ""
            searchParams.searchName = nearestCountry.id
            setCountryLabel(nearestCountry.name)
        }
    }

    /**
     * Both null and the empty string count as "not set" and show the placeholder. The format,
     * competency and functional-area setters below accept only non-null strings and test for
     * emptiness alone.
     */
    @SuppressLint("SetTextI18n")
    private fun setStateLabel(label: String?) {
        val stateTextView = binding.rootState.textView
        if (label == null || label.isEmpty()) {
            stateTextView.text = "State"
            stateTextView.setTextColor(ContextCompat.getColor(this, R.color.coolGrey))
        } else {
            stateTextView.text = label
            stateTextView.setTextColor(ContextCompat.getColor(this, R.color.coolBlue))
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setCountryLabel(label: String?) {
        val countryTextView = binding.rootCountry.textView
        if (label == null || label.isEmpty()) {
            countryTextView.text = "Country"
            countryTextView.setTextColor(ContextCompat.getColor(this, R.color.coolGrey))
        } else {
            countryTextView.text = label
            countryTextView.setTextColor(ContextCompat.getColor(this, R.color.coolBlue))
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setFormatLabel(label: String) {
        val formatTextView = binding.rootFormat.textView
        if (label.isEmpty()) {
            formatTextView.text = "Format"
            formatTextView.setTextColor(ContextCompat.getColor(this, R.color.coolGrey))
        } else {
            formatTextView.text = label
            formatTextView.setTextColor(ContextCompat.getColor(this, R.color.coolBlue))
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setCompetencyLabel(label: String) {
        val competencyTextView = binding.rootCompetency.textView
        if (label.isEmpty()) {
            competencyTextView.text = "Competency"
            competencyTextView.setTextColor(ContextCompat.getColor(this, R.color.coolGrey))
        } else {
            competencyTextView.text = label
            competencyTextView.setTextColor(ContextCompat.getColor(this, R.color.coolBlue))
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setFunctionalAreaLabel(label: String) {
        val functionalAreaTextView = binding.rootFunctionalArea.textView
        if (label.isEmpty()) {
            functionalAreaTextView.text = "Functional Area"
            functionalAreaTextView.setTextColor(ContextCompat.getColor(this, R.color.coolGrey))
        } else {
            functionalAreaTextView.text = label
            functionalAreaTextView.setTextColor(ContextCompat.getColor(this, R.color.coolBlue))
        }
    }

    /**
     * A null date shows the "Start Date" placeholder in grey. Any other date is formatted with the
     * shared DateFormats.dateFormat.
     */
    @SuppressLint("SetTextI18n")
    private fun setStartDateLabel(date: Date?) {
        val startDateTextView = binding.rootStartDate.textView
        if (date != null) {
            startDateTextView.text = DateFormats.dateFormat.format(date)
            startDateTextView.setTextColor(ContextCompat.getColor(this, R.color.coolBlue))
        } else {
            startDateTextView.text = "Start Date"
            startDateTextView.setTextColor(ContextCompat.getColor(this, R.color.coolGrey))
        }
    }

    /**
     * Same behaviour as setStartDateLabel, applied to the end-date row with the "End Date"
     * placeholder.
     */
    @SuppressLint("SetTextI18n")
    private fun setEndDateLabel(date: Date?) {
        val endDateTextView = binding.rootEndDate.textView
        if (date != null) {
            endDateTextView.text = DateFormats.dateFormat.format(date)
            endDateTextView.setTextColor(ContextCompat.getColor(this, R.color.coolBlue))
        } else {
            endDateTextView.text = "End Date"
            endDateTextView.setTextColor(ContextCompat.getColor(this, R.color.coolGrey))
        }
    }
}
