/*
 * Shows the certification dashboard. It fetches the certification record, turns its PDC totals
 * into a capped progress bar and text, lists each PDC category as a tappable row, and separately
 * fetches specialty credentials into a collapsible second list. onCreate builds the web navigator,
 * onCreateView inflates the binding, and onViewCreated wires the buttons and adapters before the
 * first load, so both adapters exist before any result arrives. Every load repeats both requests,
 * whether it comes from view creation, pull-to-refresh, retry, or a refresh or delete event.
 */
package app.certification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.analytics.AnalyticsLogger
import app.base.BaseFragment
import app.certification2.ShrmApiClient
import app.databinding.FragmentDashboardBinding
import app.events.DeleteEvent
import app.events.EventBus
import app.events.RefreshEvent
import app.extensions.bindToFragment
import app.extensions.progressAnimator
import app.extensions.toShortDateString
import app.loading.LoadingOverlay
import app.logging.ErrorLogger
import app.navigation.WebNavigator
import app.ui.CertificationDescriptionResolver
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.snackbar.Snackbar
import java.util.Date
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.Subscribe
import org.torrolia.certification.R
import org.torrolia.certification.api.model.CertificationDetails
import org.torrolia.certification.api.model.CertificationResponse
import org.torrolia.certification.api.model.SpecialtyCredential
import org.torrolia.certification.debug.DebugActivity
import org.torrolia.certification.feature.addeducation.AdvanceEducationActivity
import org.torrolia.certification.feature.pdchistory.HistoryActivity
import simpleadapter.RecyclerViewAdapter

class CertificationFragment : BaseFragment() {

    /**
     * Set in onCreateView; almost every other method writes through it, so none of them may run
     * before the view exists.
     */
    private lateinit var binding: FragmentDashboardBinding
    /**
     * Assigned in onViewCreated before the first loadCertifications call, whose success handler
     * fills it.
     */
    private lateinit var adapter: CertificationAdapter
    private lateinit var webNavigation: WebNavigator
    private lateinit var adapterCredentials: RecyclerViewAdapter<SpecialtyCredential, CredentialViewHolder>

    /**
     * Clears the credential list before adding, so repeated loads do not stack duplicate rows; the
     * label that toggles the list is hidden when there is nothing to show.
     */
    private fun showCredentials(specialtyCredentials: List<SpecialtyCredential>) {
        binding.textLabelSpecialtyCredentials.visibility = if (specialtyCredentials.isEmpty()) View.GONE else View.VISIBLE

        adapterCredentials.also {
            it.clear()
            it.addAll(specialtyCredentials)
        }
    }

    private fun bindCertification(response: CertificationResponse) {
        val pdcs = response.pdcs ?: emptyList()
        // Missing or unparseable earned values count as 0: "20", "15.5" and null sum to 35.5.
        val pdcsEarnedTotal = pdcs.map { it.pdcsEarned?.toDoubleOrNull() ?: 0.0 }.sum()
        // A missing or unparseable minimum becomes Double.MAX_VALUE, which drives the percentage
        // to about zero instead of dividing by zero.
        val pdcsRequiredTotal = response.certificationDetails?.overallMinimumNumberOfRequiredPdcs?.toDoubleOrNull() ?: Double.MAX_VALUE
        // Earned PDCs are capped at the requirement so the bar never passes 100%: 70 earned of 60
        // required shows 60.
        val cappedPdcsEarned = if (pdcsEarnedTotal > pdcsRequiredTotal) pdcsRequiredTotal else pdcsEarnedTotal

        binding.textType.text = response.certificationDetails?.certificationType

        val dateFrom = response.certificationDetails?.startDate?.toShortDateString()
        val dateTo = response.certificationDetails?.endDate?.toShortDateString()
        binding.textDateRange.text = "$dateFrom - $dateTo"

        // With 35.5 earned of 60 required this is about 59.17; the animator then runs for one
        // second.
        val percentage = ((cappedPdcsEarned / pdcsRequiredTotal) * 100).toFloat()
        binding.progress.progressAnimator(percentage)
            .setDuration(1000)
            .start()
        val overlay = LoadingOverlay(baseActivity())

        binding.textProgress.text = "$cappedPdcsEarned of $pdcsRequiredTotal required PDCs"

        // Gets the capped total, which still reaches the minimum whenever the requirement is met,
        // so capping does not hide the button.
        if (isRecertificationDue(response.certificationDetails!!, cappedPdcsEarned.toFloat())) {
            binding.buttonRecertify.visibility = View.VISIBLE
        } else {
            binding.buttonRecertify.visibility = View.GONE
        }

        // Each PDC record becomes a row paired with a description chosen from the certification
        // details, and setItems replaces the adapter's rows.
        val items = response.pdcs!!.map {
            val description = CertificationDescriptionResolver.resolveDescription(response.certificationDetails!!, it)
            CertificationItem(certification = it, summary = description)
        }
        adapter.setItems(items)

        overlay.start()
        overlay.stop()
    }

    /**
     * Hides the empty state and shows the refresh spinner, then subscribes to the certification
     * request tied to this fragment; the spinner is stopped on both success and failure.
     */
    private fun loadCertifications() {
        binding.rootEmpty.visibility = View.GONE

        binding.swipeRefreshLayout.isRefreshing = true
        ShrmApiClient.certification
            .bindToFragment(this)
            .subscribe(
                {
                    binding.swipeRefreshLayout.isRefreshing = false

                    // Only a non-null, non-empty PDC list counts as content; otherwise the empty
                    // state is shown and the content view keeps its earlier visibility.
                    if (it.pdcs != null && it.pdcs?.isEmpty() != true) {
                        bindCertification(it)
                        // Content fades in from fully transparent each time a load succeeds.
                        binding.content.alpha = 0f
                        binding.content.visibility = View.VISIBLE
                        binding.content.animate()
                            .alpha(1f)
                    } else {
                        binding.rootEmpty.visibility = View.VISIBLE
                    }
                },
                { error ->
                    ErrorLogger.log(error)
                    binding.swipeRefreshLayout.isRefreshing = false
                    // The snackbar stays until acted on, and its retry action reruns this whole
                    // method, including the credential request.
                    Snackbar.make(binding.root, "Unable to load", Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.retry) { loadCertifications() }
                        .show()
                }
            )
        // The credentials request starts right after the certification request without waiting for
        // it, so the two results may arrive in either order.
        observeCredentials()
    }

    private fun observeCredentials() {
        ShrmApiClient.getSpecialtyCredentials()
            .bindToFragment(this)
            .subscribe(this::showCredentials, { ErrorLogger.log(it) })
    }

    /**
     * True only when at least 365 days have passed since the start date and the earned total
     * reaches the minimum; a missing minimum becomes Float.MAX_VALUE, so the requirement cannot
     * then be met. Starting 400 days ago with 60 of 60 gives true; starting 300 days ago gives
     * false.
     */
    private fun isRecertificationDue(details: CertificationDetails, pdcsEarnedTotal: Float): Boolean {
        val now = Date().time
        val diff = now - details.startDate!!.time
        val isOneYear = diff >= TimeUnit.DAYS.toMillis(365)
        val requirementMet = pdcsEarnedTotal >= (details.overallMinimumNumberOfRequiredPdcs?.toFloatOrNull() ?: Float.MAX_VALUE)

        return isOneYear && requirementMet
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Returns true only for the debug item, telling the toolbar the click was handled.
        binding.toolbar.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.action_debug -> {
                    startActivity(DebugActivity.createIntent(baseActivity()))
                    true
                }
                else -> false
            }
        }

        binding.buttonAddEducationPdcs.setOnClickListener {
            startActivity(AdvanceEducationActivity.createIntent(baseActivity()))
            AnalyticsLogger.logEducationPdcs()
        }

        binding.buttonRecertify.setOnClickListener {
            webNavigation.openPortal()
            AnalyticsLogger.logReadyToRecertify()
        }

        binding.buttonViewPdcHistory.setOnClickListener {
            startActivity(HistoryActivity.createIntent(baseActivity()))
            AnalyticsLogger.logViewPdcHistory()
        }

        binding.swipeRefreshLayout.setOnRefreshListener {
            loadCertifications()
        }

        // Rows of type "Advance Your Organization" open a dialog for the organization page, and
        // every other type opens one for the profession page; the positive button opens the link
        // only while the fragment is attached to an activity.
        adapter = CertificationAdapter().apply {
            listener = object : CertificationAdapter.OnItemClickListener {
                override fun onItemClick(itemDto: CertificationItem) {
                    val url: String
                    val label: String

                    if (itemDto.certification.type == "Advance Your Organization") {
                        url = "https://portal.example/Certification/Recertification/AddOrganizationActivity.aspx"
                        label = "Add PDCs to Advance Your Organization now!"
                    } else {
                        url = "https://portal.example/Certification/Recertification/AddprofessionActivity.aspx"
                        label = "Add PDCs to Advance Your Profession now!"
                    }

                    MaterialDialog.Builder(baseActivity())
                        .content(label)
                        .positiveText("Go To Portal")
                        .negativeText(R.string.cancel)
                        .onPositive { materialDialog, _ ->
                            activity?.let { WebNavigator(it).openInBrowser(url) }
                            materialDialog.dismiss()
                        }
                        .show()
                }
            }
        }

        binding.list.adapter = adapter
        // Built from two lambdas: one creates a holder for each row, the other binds the
        // credential while ignoring the view type and position.
        adapterCredentials = RecyclerViewAdapter(
            { parent: ViewGroup, _: Int -> CredentialViewHolder.create(parent) },
            { viewHolder: CredentialViewHolder, _: Int, item: SpecialtyCredential -> viewHolder.bind(item) }
        )

        binding.listCredentials.adapter = adapterCredentials

        binding.rootEmpty.setOnClickListener {
            webNavigation.openHome()
        }
        // Flips the list between shown and gone, then sets the label text from the new visibility
        // so the two stay in step.
        binding.textLabelSpecialtyCredentials.setOnClickListener {
            binding.listCredentials.visibility = when {
                binding.listCredentials.visibility == View.VISIBLE -> View.GONE
                else -> View.VISIBLE
            }

            binding.textLabelSpecialtyCredentials.text = when {
                binding.listCredentials.visibility == View.VISIBLE -> "Hide Specialty Credentials"
                else -> "View Specialty Credentials"
            }
        }

        // Loading starts only after both adapters are assigned, because the success handlers write
        // into them.
        loadCertifications()

        // Paired with the unregister in onDestroyView, so events reach the fragment only while its
        // view and binding exist.
        EventBus.register(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Built in onCreate so the recertify and empty-state click handlers, wired later in
        // onViewCreated, find it already set.
        webNavigation = WebNavigator(baseActivity())
    }

    /**
     * Event bus subscriber: a refresh event reloads both the certification and the credentials.
     */
    @Subscribe
    fun onEvent(event: RefreshEvent) {
        loadCertifications()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentDashboardBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        EventBus.unregister(this)

        super.onDestroyView()
    }

    /**
     * A delete event also reloads, so removed PDCs drop out of the totals and rows.
     */
    @Subscribe
    fun onEvent(event: DeleteEvent) {
        loadCertifications()
    }

    companion object {

        fun newInstance(): CertificationFragment {
            return CertificationFragment()
        }
    }
}
