/*
 * Lets the user add a professional-development activity in one of two ways: by looking up an
 * activity ID and confirming the result, or by filling in a manual form. Two cards share the
 * screen, and setCardsExpanded grows one while shrinking the other to a 60dp strip. Reference data
 * loaded in onViewCreated supplies the program-type list and resolves the provider picked in
 * SelectProviderActivity. Manual input is collected in manualActivity and lookup results in
 * lookupActivity. Both paths end in submitActivity, which sends the parameters through
 * ShrmApiClient and finishes the host activity on success.
 */
package app.addactivity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.analytics.AnalyticsLogger
import app.base.BaseFragment
import app.certification2.AddActivityParameters
import app.certification2.ShrmApiClient
import app.databinding.FragmentNewActivityBinding
import app.errors.ApiException
import app.events.ActivityAddedEvent
import app.events.EventBus
import app.extensions.bindToFragment
import app.extensions.collapse
import app.extensions.expand
import app.extensions.observeNotEmpty
import app.extensions.requireEditText
import app.extensions.setErrorIfBlank
import app.extensions.showSnackbar
import app.extensions.showSnackbarRes
import app.extensions.showToast
import app.extensions.toActivityModel
import app.extensions.toCalendar
import app.logging.ErrorLogger
import app.notifier.ChangeNotifier
import app.reference.ReferenceData
import app.ui.DateFormats
import com.afollestad.materialdialogs.MaterialDialog
import com.commit451.teleprinter.Teleprinter
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import io.reactivex.Flowable
import org.torrolia.certification.R
import org.torrolia.certification.api.model.ActivityFormat
import org.torrolia.certification.api.model.PdcActivity
import org.torrolia.certification.feature.addeducation.newactivity.SelectProviderActivity
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

class AddActivityFragment : BaseFragment() {
    companion object {
        fun newInstance() = AddActivityFragment()
    }

    /**
     * Assigned in onCreateView; every handler and helper below reads it, so none may run before
     * the view is inflated.
     */
    private lateinit var binding: FragmentNewActivityBinding

    private lateinit var teleprinter: Teleprinter
    /**
     * Null until the first submit; it is replaced on each showProgressDialog call.
     */
    private var progressDialog: MaterialDialog? = null

    private var changeNotifier: ChangeNotifier? = null

    /**
     * Null until ShrmApiClient.referenceData emits. Until then, the program-type dialog and
     * provider resolution do nothing.
     */
    private var programData: ReferenceData? = null
    /**
     * Built up in place by the manual form's date, provider and program-type handlers, then
     * completed from the text fields in onManualSubmitClick.
     */
    private val manualActivity = AddActivityParameters()
    /**
     * A var because each successful lookup replaces it with a fresh model built from the first
     * returned activity.
     */
    private var lookupActivity = AddActivityParameters()

    /**
     * onLookupSuccess compares these exactly against the looked-up activityFormat. For a match,
     * the lookup's own start and end dates are not copied.
     */
    private val excludedFormats = arrayOf(
        "Reoccurring Seminar/Workshop",
        "Videoconferences, webcasts, audiocasts, podcasts, eBooks, self-directed E-Learning"
    )

    private fun dismissProgressDialog() {
        progressDialog?.dismiss()
    }

    /**
     * Returns the lookup card to ID-entry mode and resizes it to fit. Called when the manual card
     * opens and from the Clear button.
     */
    private fun showIdInput() {
        binding.textId.visibility = View.VISIBLE
        binding.rootLookupResults.visibility = View.GONE
        binding.buttonLookup.visibility = View.VISIBLE

        // Measures the content with no height limit so that measuredHeight is its full natural
        // height.
        binding.rootLookup.measure(
            View.MeasureSpec.makeMeasureSpec(
                binding.rootLookup.width,
                View.MeasureSpec.UNSPECIFIED
            ), View.MeasureSpec.makeMeasureSpec(
                0,
                View.MeasureSpec.UNSPECIFIED
            )
        )
        val layoutParams = binding.cardLookup.getLayoutParams()
        // Writes the new height straight into the existing layout params; forceLayout marks the
        // card to be measured again on the next layout pass.
        layoutParams.height = binding.rootLookup.measuredHeight
        binding.cardLookup.forceLayout()
    }

    /**
     * The inverse of showIdInput. Hiding buttonLookup here is also the signal that
     * computeHeightOffset uses to add room for the result texts.
     */
    private fun showIdLookupResult() {
        binding.textId.visibility = View.GONE
        binding.rootLookupResults.visibility = View.VISIBLE
        binding.buttonLookup.visibility = View.GONE
    }

    /**
     * Toggles between the two lookup-card modes based on whether the results block is currently
     * hidden.
     */
    private fun refreshCardState() {
        if (binding.rootLookupResults.visibility == View.GONE) showIdLookupResult()
        else showIdInput()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val binding = FragmentNewActivityBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }


    /**
     * Bound to the manual PDC-count field. The Next action opens the program-type dialog instead
     * of moving focus.
     */
    private fun onProviderEditorAction(it: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            showProgramTypeDialog()

            return true
        }

        return false
    }

    /**
     * Bound to the manual activity-name field. The Next action opens provider search.
     */
    private fun onManualEditorAction(it: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            openProviderSearch()

            return true
        }

        return false
    }

    /**
     * Any editor action on the ID field runs the same path as tapping Lookup. The return value is
     * whatever callOnClick reports.
     */
    private fun onLookupEditorAction(it: TextView, actionId: Int, event: KeyEvent?): Boolean {
        return binding.buttonLookup.callOnClick()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Created once per view; onSubmitSuccess uses it after a successful add.
        changeNotifier = ChangeNotifier(requireActivity())

        teleprinter = Teleprinter(baseActivity())

        // These bindings are followed exactly as written. rootEndDate's handler sets the manual
        // end date, and rootLookupStartDate's handler sets the lookup start date.
        binding.rootManualProvider.setOnClickListener(::onProviderClick)
        binding.rootStartDate.setOnClickListener(::onManualStartClick)
        binding.rootEndDate.setOnClickListener(::onLookupStartClick)
        binding.rootLookupStartDate.setOnClickListener(::onManualEndClick)
        binding.rootLookupEndDate.setOnClickListener(::onLookupEndClick)
        binding.rootManualProgramType.setOnClickListener(::onManualCardClick)
        binding.cardLookup.setOnClickListener(::onLookupCardClick)
        binding.cardManual.setOnClickListener(::onManualCardOpen)
        binding.textId.editText?.setOnEditorActionListener { v, actionId, event ->
            onLookupEditorAction(v, actionId, event)
        }
        binding.textManualPdcsCount.editText?.setOnEditorActionListener { v, actionId, event ->
            onProviderEditorAction(v, actionId, event)
        }
        binding.buttonLookup.setOnClickListener(::onLookupClick)
        binding.buttonAddActivity.setOnClickListener(::onSubmitClick)
        binding.buttonClear.setOnClickListener(::onClearClick)
        binding.buttonAddActivityManual.setOnClickListener(::onManualSubmitClick)

        // The screen opens with the lookup card expanded, the ID field focused and the keyboard
        // shown.
        setCardsExpanded(false)

        // Bound before reference data arrives, so the manual submit button's state reflects the
        // fields from the start.
        bindValidation()

        // bindToFragment ties the subscription to this fragment. On error, onDataError closes the
        // whole screen.
        ShrmApiClient.referenceData.bindToFragment(this).subscribe(
            ::onDataLoaded,
            ::onDataError
        )

        binding.textManualActivityName.editText?.setOnEditorActionListener { v, actionId, event ->
            onManualEditorAction(v, actionId, event)
        }
    }

    private fun openProviderSearch() {
        // Request code 0 is the value that onActivityResult checks for.
        startActivityForResult(SelectProviderActivity.createIntent(requireActivity()), 0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a successful return carrying request code 0 is handled. Cancelling the picker
        // leaves the previous provider unchanged.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            val providerId = data?.getStringExtra("provider_id")
            // The returned ID is matched against the loaded reference data. If that data has not
            // arrived or no provider matches, nothing is updated.
            val provider = programData?.providers?.firstOrNull { it.id == providerId }

            if (provider != null) {
                manualActivity.provider = provider.name
                // Filling this text view also satisfies the provider condition in bindValidation.
                binding.rootManualProvider.textView.text = provider.name
                binding.rootManualProvider.textView.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.coolBlue
                    )
                )
            }
        }
    }

    private fun onDataLoaded(data: ReferenceData) {
        programData = data
    }

    /**
     * Each field becomes a Flowable of "not empty". RxJava's combineLatest emits only after every
     * source has emitted at least once, and distinctUntilChanged passes on only changes in the
     * overall result.
     */
    private fun bindValidation() {
        // bind activity name
        val nameValidation =
            binding.textManualActivityName.requireEditText().observeNotEmpty()

        // bind provider
        val providerValidation =
            Flowable.combineLatest(
                binding.rootManualProvider.textView.observeNotEmpty(),
                binding.textManualProviderOther.requireEditText().observeNotEmpty()
            ) { hasProvider, hasProviderOther -> hasProvider || hasProviderOther }.distinctUntilChanged()

        // bind start date
        val startDateValidation =
            binding.rootStartDate.textView.observeNotEmpty()

        // bind end date
        val endDateValidation =
            binding.rootEndDate.textView.observeNotEmpty()

        // bind pdc count
        val pdcCountValidation =
            binding.textManualPdcsCount.requireEditText().observeNotEmpty()

        // bind program type
        val programTypeValidation =
            binding.rootManualProgramType.textView.observeNotEmpty()

        // bind submit button
        Flowable.combineLatest(
            nameValidation,
            providerValidation,
            startDateValidation,
            endDateValidation,
            pdcCountValidation,
            programTypeValidation,
        ) { name, provider, startDate, endDate, pdcCount, programType ->
            provider && name && startDate && endDate && pdcCount && programType
        }.distinctUntilChanged().bindToFragment(this).subscribe(::updateSubmitButton)
    }

    /**
     * The disabled state is also shown by dimming the button to 25% opacity.
     */
    private fun updateSubmitButton(it: Boolean) {
        binding.buttonAddActivityManual.isEnabled = it
        binding.buttonAddActivityManual.alpha = if (it) 1.0f else 0.25f
    }

    /**
     * Shows the date in DateFormats.dateFormat and colours it as a chosen value, in contrast to
     * the slate hint colour used by setHintColor.
     */
    private fun setDateText(view: TextView, date: Date) {
        view.text = DateFormats.dateFormat.format(date)
        view.setTextColor(
            ContextCompat.getColor(
                requireActivity(),
                R.color.coolBlue
            )
        )
    }

    /**
     * Resets a date view to its hint text in the slate colour. Clearing a manual date instead sets
     * the text to null.
     */
    private fun setHintColor(view: TextView, hintId: Int) {
        view.setText(hintId)
        view.setTextColor(
            ContextCompat.getColor(
                requireActivity(),
                R.color.slate
            )
        )
    }

    private fun onManualStartClick(v: View) {
        // Picking a start later than the current end clears the end, so the end is never before
        // the start and the end must be picked again.
        showDatePicker(onSet = {
            setDateText(binding.rootStartDate.textView, it)
            manualActivity.startDate = it
            if (manualActivity.endDate?.before(it) == true) {
                // Clearing the on-screen text also makes endDateValidation false, so the manual
                // submit button disables until the end date is picked again.
                manualActivity.endDate = null
                binding.rootEndDate.textView.text = null
            }
        })
    }

    /**
     * minDate and maxDate are optional bounds; when one is null, the dialog's default limit
     * applies.
     */
    private fun showDatePicker(
        minDate: Calendar? = null,
        maxDate: Calendar? = null,
        onSet: ((Date) -> Unit)
    ) {
        fun onDatePicked(dialog: DatePickerDialog, year: Int, month: Int, day: Int) {
            // The picker's values go directly into GregorianCalendar, which uses zero-based
            // months. A pick of day 15 in month index 2 of 2024 gives 15 March 2024 at local
            // midnight.
            onSet(GregorianCalendar(year, month, day).time)
        }

        // The dialog always opens on today's date, whatever date was picked before.
        val calendar = Calendar.getInstance()
        val dialog: DatePickerDialog = DatePickerDialog.newInstance(
            ::onDatePicked,
            calendar[Calendar.YEAR],
            calendar[Calendar.MONTH],
            calendar[Calendar.DAY_OF_MONTH]
        )

        dialog.setAccentColor(ContextCompat.getColor(requireActivity(), R.color.colorPrimary))

        if (minDate != null) dialog.minDate = minDate
        if (maxDate != null) dialog.maxDate = maxDate
        // Shown through the host activity's fragment manager under a fixed tag.
        dialog.show(requireActivity().fragmentManager, "DatePickerDialog")
    }

    /**
     * Picks the manual end date. The earliest selectable day is the manual start date, if one is
     * set, so the end cannot be picked before it.
     */
    private fun onLookupStartClick(v: View) {
        val start = manualActivity.startDate

        showDatePicker(minDate = start?.toCalendar(), onSet = {
            setDateText(binding.rootEndDate.textView, it)
            manualActivity.endDate = it
        })
    }

    /**
     * Picks the lookup start date. If the existing lookup end date is now earlier, that end date
     * is cleared and its view returns to the hint.
     */
    private fun onManualEndClick(v: View) {
        showDatePicker(onSet = {
            setDateText(binding.rootLookupStartDate.textView, it)
            lookupActivity.startDate = it
            if (lookupActivity.endDate?.before(it) == true) {
                lookupActivity.endDate = null
                setHintColor(binding.rootLookupEndDate.textView, R.string.expiration_date_hint)
            }
        })
    }

    /**
     * Picks the lookup end date, with the lookup start date as the earliest selectable day.
     */
    private fun onLookupEndClick(v: View) {
        val start = lookupActivity.startDate
        showDatePicker(minDate = start?.toCalendar(), onSet = {
            setDateText(binding.rootLookupEndDate.textView, it)
            lookupActivity.endDate = it
        })
    }

    private fun onManualCardClick(v: View) {
        showProgramTypeDialog()
    }

    /**
     * Tapping the lookup card always expands it, even when it is already expanded.
     */
    private fun onLookupCardClick(v: View) {
        setCardsExpanded(false)
    }

    private fun onManualCardOpen(v: View) {
        setCardsExpanded(true)
    }

    /**
     * Expanded card targets: manual card = natural height + 32dp, lookup card = natural height +
     * computeHeightOffset. The other card collapses to 60dp. For example, at density 2.0 the
     * margin is 64px and the collapsed height is 120px.
     */
    private fun setCardsExpanded(isExpanded: Boolean) {
        val pixelDensity = requireActivity().resources.displayMetrics.density
        if (isExpanded) {
            // The height before measuring is passed to expand as its starting height; measure only
            // changes measuredHeight, not height.
            val currentHeight = binding.cardManual.height
            binding.cardManual.measure(
                View.MeasureSpec.makeMeasureSpec(
                    0,
                    View.MeasureSpec.UNSPECIFIED
                ), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            val marginTop: Int = (32 * pixelDensity).toInt()
            val manualHeight: Int = binding.cardManual.measuredHeight + marginTop
            binding.cardLookup.collapse((60 * pixelDensity).toInt())
            binding.cardManual.expand(manualHeight, currentHeight)
            binding.iconLookup.setImageDrawable(
                ContextCompat.getDrawable(
                    requireActivity(),
                    R.drawable.pale_grey_circle
                )
            )
            binding.iconManual.setImageDrawable(
                ContextCompat.getDrawable(
                    requireActivity(),
                    R.drawable.pdc_background
                )
            )

            // Resets the lookup card to ID entry and hides the keyboard, because the manual card
            // is now the active one.
            showIdInput()
            teleprinter.hideKeyboard()
        } else {
            val currentHeight = binding.cardLookup.height
            binding.cardLookup.measure(
                View.MeasureSpec.makeMeasureSpec(
                    0,
                    View.MeasureSpec.UNSPECIFIED
                ), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            // extra room for the lookup result texts
            val additionalHeight: Int = computeHeightOffset()
            val lookupHeight: Int =
                additionalHeight + binding.cardLookup.measuredHeight
            binding.cardManual.collapse((60 * pixelDensity).toInt())
            binding.cardLookup.expand(lookupHeight, currentHeight)
            binding.iconLookup.setImageDrawable(
                ContextCompat.getDrawable(
                    requireActivity(),
                    R.drawable.pdc_background
                )
            )
            binding.iconManual.setImageDrawable(
                ContextCompat.getDrawable(
                    requireActivity(),
                    R.drawable.pale_grey_circle
                )
            )
            // Focuses the ID field and shows the keyboard so an ID can be typed straight away.
            binding.textId.requestFocus()
            teleprinter.showKeyboard(binding.textId)
        }
    }

    private fun showProgramTypeDialog() {
        // This requires reference data from onDataLoaded. Before that arrives, the tap does nothing.
        val formats: List<ActivityFormat> = programData?.activityFormats ?: return
        // The dialog lists formats in the same order as the list, so the index `which` selects the
        // matching ActivityFormat.
        MaterialDialog.Builder(requireActivity())
            .title("Program Type")
            .items(formats)
            .itemsCallback(fun(_: MaterialDialog, _: View, which: Int, text: CharSequence) {
                // The visible label comes from the dialog's item text, while the stored
                // programType comes from the format's value.
                binding.rootManualProgramType.textView.text = text
                binding.rootManualProgramType.textView.setTextColor(
                    ContextCompat.getColor(requireActivity(), R.color.coolBlue)
                )
                manualActivity.programType = formats[which].value!!
            })
            .show()
    }

    private fun onProviderClick(v: View) {
        openProviderSearch()
    }

    private fun onLookupClick(v: View) {
        // setErrorIfBlank returns true for a blank ID, so the lookup is skipped with the error
        // shown on the field.
        if (binding.textId.setErrorIfBlank("Required Field")) {
            return
        }

        teleprinter.hideKeyboard()

        // start loading
        binding.progress.visibility = View.VISIBLE

        val id = binding.textId.requireEditText().text.toString()

        AnalyticsLogger.logLookupActivity()

        ShrmApiClient.getPdcActivity(id)
            .bindToFragment(this)
            .subscribe(
                { activities -> onLookupSuccess(id, activities) },
                { e -> onLookupError(id, e) }
            )
    }

    /**
     * An empty list is reported in the same way as a lookup failure. Otherwise only the first
     * activity is used.
     */
    private fun onLookupSuccess(id: String, activities: List<PdcActivity>) {
        binding.progress.visibility = View.GONE

        if (activities.isNotEmpty()) {
            val activity = activities.first()
            binding.textActivityName.text = activity.activityName
            binding.textProvider.text = activity.provider
            binding.textPdcCount.text = activity.pdc
            binding.textProgramType.text = activity.activityFormat

            val speaker = activity.speaker
            // A speaker that is null or only whitespace hides the speaker row entirely.
            binding.textSpeaker.visibility =
                if (speaker != null && speaker.isNotBlank()) View.VISIBLE else View.GONE
            binding.textSpeaker.text = speaker

            // Runs after the texts are set so that setCardsExpanded sizes the card using the new
            // result lengths. refreshCardState toggles the mode, so from ID-entry mode it switches
            // to results.
            refreshCardState()
            setCardsExpanded(false)

            // For the formats in excludedFormats, the start and end dates are only whatever
            // toActivityModel produced. If those are null, both lookup dates must be picked before
            // onSubmitClick will submit.
            val parameters: AddActivityParameters = activity.toActivityModel()

            // the excluded formats take no dates from the lookup
            if (activity.activityFormat !in excludedFormats) {
                parameters.startDate = activity.startDate
                parameters.endDate = activity.endDate
            }

            lookupActivity = parameters

            // If either date is missing, both date views show hints, even when one date is set.
            if (lookupActivity.startDate != null && lookupActivity.endDate != null) {
                setDateText(binding.rootLookupStartDate.textView, lookupActivity.startDate!!)
                setDateText(binding.rootLookupEndDate.textView, lookupActivity.endDate!!)
            } else {
                setHintColor(binding.rootLookupStartDate.textView, R.string.start_date_hint)
                setHintColor(binding.rootLookupEndDate.textView, R.string.expiration_date_hint)
            }

        } else {
            displayLookupError(id)
        }
    }

    /**
     * Extra height of cardLookup for the lookup result texts
     *
     * @return additionalHeight vertical offset
     */
    private fun computeHeightOffset(): Int {
        // An offset is added only while buttonLookup is hidden, which is true in results mode.
        var additionalHeight = 0
        if (binding.buttonLookup.visibility != View.VISIBLE) {
            // Text length is turned into lines at 40 characters per line, rounded up. For example,
            // 85 characters gives ceil(2.125) = 3 lines.
            val activityNameLines: Double = Math.ceil(
                binding.textActivityName.text.length / 40.0
            )
            val speakerLines: Double = Math.ceil(
                binding.textSpeaker.text.length / 40.0
            )
            val maxLineCount: Int = activityNameLines.toInt() + speakerLines.toInt()
            // The extra dp per line depends on the line total: 1–3 lines add 0, 4–6 add 6, and
            // anything else adds 11. For example, 4 + 2 = 6 lines gives 36dp, or 72px at density
            // 2.0; 0 lines gives 0.
            val lineHeight = if (maxLineCount in 1..3) 0 else if (maxLineCount in 4..6) 6 else 11
            additionalHeight = maxLineCount * lineHeight
            additionalHeight =
                (additionalHeight * requireActivity().resources.displayMetrics.density).toInt()
        }
        return additionalHeight
    }

    /**
     * The Throwable itself is not shown; the user sees the same not-found message used when the
     * list is empty.
     */
    private fun onLookupError(id: String, e: Throwable) {
        binding.progress.visibility = View.GONE

        requireActivity().showSnackbar(
            "We couldn't find an Activity with an ID number of $id."
        )
    }

    private fun displayLookupError(id: String) {
        requireActivity().showSnackbar(
            "We couldn't find an Activity with an ID number of $id"
        )

    }

    /**
     * Lookup submissions need both dates set, either from the lookup or picked by the user.
     */
    private fun onSubmitClick(v: View) {
        if (lookupActivity.startDate != null && lookupActivity.endDate != null) {
            AnalyticsLogger.logAddActivityById()
            submitActivity(lookupActivity)
        } else {
            requireActivity().showSnackbarRes(R.string.required_fields_message)
        }
    }

    /**
     * Returns to ID-entry mode with an empty, focused field, but keeps the previous
     * lookupActivity.
     */
    private fun onClearClick(v: View) {
        showIdInput()
        binding.textId.editText?.text?.clear()
        binding.textId.requestFocus()
        teleprinter.showKeyboard(binding.textId)
    }

    private fun onManualSubmitClick(v: View) {
        teleprinter.hideKeyboard()

        val hasName =
            binding.textManualActivityName.requireEditText().text.toString().isNotEmpty()
        val hasProvider = binding.rootManualProvider.textView.text.isNotEmpty()
        val hasOtherProvider = binding.textManualProviderOther.requireEditText().text.isNotEmpty()
        val hasStart = binding.rootStartDate.textView.text.isNotEmpty()
        val hasEnd = binding.rootEndDate.textView.text.isNotEmpty()
        val pdcCount = binding.textManualPdcsCount.requireEditText().text.toString()
        // The count must parse as a float. For example, "1.5" passes, while "" or "abc" counts as
        // missing.
        val hasPdcCount = pdcCount.toFloatOrNull() != null
        val hasProgramType = binding.rootManualProgramType.textView.text.isNotEmpty()

        // This repeats the required-field check at tap time, reading the on-screen texts rather
        // than the stored model. A PDC count that is not a number counts as missing.
        if (!(hasName && (hasProvider || hasOtherProvider) && hasStart && hasEnd && hasPdcCount && hasProgramType)) {
            requireActivity().showSnackbarRes(R.string.required_fields_message)
            return
        }

        teleprinter.hideKeyboard()

        AnalyticsLogger.logAddActivityManually()

        // The date, provider and program-type fields were already filled by their handlers; only
        // the free-text fields are copied here.
        manualActivity.apply {
            name = binding.textManualActivityName.requireEditText().text.toString()
            otherProvider = binding.textManualProviderOther.requireEditText().text.toString()
            // The value from toFloatOrNull above is known to be non-null, so toFloat parses the
            // same string without failing.
            pdcs = pdcCount.toFloat()
            speakerPresenter = binding.textManualSpeaker.requireEditText().text.toString()
        }

        submitActivity(manualActivity)
    }

    /**
     * Without reference data the screen cannot work, so the error is logged and the host activity
     * is closed.
     */
    private fun onDataError(e: Throwable) {
        ErrorLogger.logError(e)
        requireActivity().showToast("Unable to load needed data")
        requireActivity().finish()
    }

    private fun showProgressDialog() {
        // The dialog is indeterminate and cannot be cancelled, so it closes only through
        // dismissProgressDialog in the submit callbacks.
        progressDialog = MaterialDialog.Builder(requireActivity())
            .title("Adding Activity")
            .content("Please wait...")
            .progress(true, -1)
            .cancelable(false)
            .show()
    }

    /**
     * Rejects a submission only when both dates are after now. A missing date becomes Date(0),
     * which is never after today, so it does not trigger the future-date message.
     */
    private fun submitActivity(parameters: AddActivityParameters) {
        val today = Date()
        val start = parameters.startDate ?: Date(0)
        val end = parameters.endDate ?: Date(0)

        // For example, a start next week with an end last month is sent, while a start and end
        // both next week are rejected.
        if (start.after(today) && end.after(today)) {
            requireActivity().showSnackbarRes(R.string.pdc_add_future_date_message)
        } else {
            showProgressDialog()

            // The subscription is bound to the fragment; the callbacks close the progress dialog
            // either way.
            ShrmApiClient.addActivity(parameters)
                .bindToFragment(this)
                .subscribe(
                    ::onSubmitSuccess,
                    ::onSubmitFailure
                )
        }
    }

    private fun onSubmitSuccess() {
        dismissProgressDialog()
        requireActivity().showToast("Successfully added activity.")

        // the result has to be set before finishing to reach the caller
        requireActivity().setResult(Activity.RESULT_OK)
        requireActivity().finish()

        // Posting the event and notifying changes happen after finish has been requested, because
        // finish does not stop the current method.
        EventBus.post(ActivityAddedEvent())
        changeNotifier?.notifyChanged()
    }

    /**
     * Only an ApiException with a non-empty message is shown as it is; every other error gets the
     * generic failure string.
     */
    private fun onSubmitFailure(e: Throwable) {
        dismissProgressDialog()
        val ex = e as? ApiException
        val errorMessage = ex?.message

        if (errorMessage != null && errorMessage.isNotEmpty())
            requireActivity().showSnackbar(errorMessage)
        else
            requireActivity().showSnackbarRes(R.string.generic_pdc_add_failure_message)
    }
}
