/*
 * Shows the member's PDC history in a list, newest first, with pull-to-refresh. onViewCreated
 * wires the list and the refresh gesture and then starts the first load. Every load, first or
 * pulled, goes through loadHistory, and its result lands in onHistoryLoaded or onLoadError, which
 * both update the shared binding and adapter.
 */
package pager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseFragment
import app.certification2.ShrmApiClient
import app.databinding.FragmentPastActivitiesBinding
import app.extensions.bindToFragment
import app.history.item.HistoryRow
import app.logging.ErrorLogger
import com.google.android.material.snackbar.Snackbar
import history.HistoryAdapter
import org.torrolia.certification.R
import org.torrolia.certification.api.model.PdcHistoryItem

/**
 * The member's PDC history, newest first, reloaded by pulling down.
 */
class PastActivitiesFragment : BaseFragment() {

    companion object {
        fun newInstance() = PastActivitiesFragment()
    }

    /**
     * Set in onCreateView and read by every later callback, so a load may start only once the view
     * exists.
     */
    private lateinit var binding: FragmentPastActivitiesBinding
    private lateinit var adapter: HistoryAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentPastActivitiesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new adapter is made each time the view is created, so rows do not carry over from an
        // earlier view.
        adapter = HistoryAdapter()
        binding.list.layoutManager = LinearLayoutManager(requireContext())
        binding.list.addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
        binding.list.adapter = adapter
        binding.swipeRefreshLayout.setOnRefreshListener { loadHistory() }
        loadHistory()
    }

    private fun loadHistory() {
        // Hidden during a load so an earlier empty result doesn't sit beside the spinner.
        binding.textEmpty.visibility = View.GONE
        // Turned on here as well so the first load shows the spinner too, not only a pull.
        binding.swipeRefreshLayout.isRefreshing = true
        ShrmApiClient.getActivityHistory()
            .bindToFragment(this)
            .subscribe(::onHistoryLoaded, ::onLoadError)
    }

    private fun onHistoryLoaded(items: List<PdcHistoryItem>) {
        binding.swipeRefreshLayout.isRefreshing = false
        // Nullable dates sort below any date in Kotlin, so descending order puts rows without a
        // start date last; the empty check below uses the unsorted list, which has the same size.
        adapter.setItems(items.sortedByDescending { it.startDate }.map { HistoryRow(it, false) })
        binding.textEmpty.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * Leaves the adapter untouched and the empty text hidden, so a failed reload keeps the old
     * rows on screen under the snackbar.
     */
    private fun onLoadError(e: Throwable) {
        ErrorLogger.log(e)
        binding.swipeRefreshLayout.isRefreshing = false
        Snackbar.make(binding.root, R.string.tabs_history_error, Snackbar.LENGTH_LONG).show()
    }
}
