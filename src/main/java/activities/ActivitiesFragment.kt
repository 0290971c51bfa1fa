/*
 * Shows the paged activity list through two entry points. load starts over from page zero, and
 * loadNextPage, triggered by the scroll listener, appends the following page. Both share
 * searchParams, whose pageIndex only this fragment advances, and the request field, which load
 * disposes before replacing. The views and helpers are lateinit and set in onViewCreated, so load
 * may only run after it, and refresh checks for a view for that reason. Search and sort & filter
 * are started for a result, and a RESULT_OK from either reloads with whatever parameters they left
 * in SearchParametersHolder.
 */
package activities

import adapters.PdcActivityAdapter
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.analytics.AnalyticsLogger
import app.base.BaseFragment
import app.certification2.SearchParameters
import app.certification2.SearchParametersHolder
import app.certification2.ShrmApiClient
import app.extensions.bindToFragment
import app.logging.ErrorLogger
import app.navigation.WebNavigator
import app.scroll.EndlessScrollListener
import com.google.android.material.snackbar.Snackbar
import io.reactivex.disposables.Disposable
import org.torrolia.certification.R
import org.torrolia.certification.api.model.PdcActivity
import org.torrolia.certification.feature.pdcactivities.detail.ActivityDetailActivity
import org.torrolia.certification.feature.pdcactivities.search.SearchPdcActivity
import org.torrolia.certification.feature.pdcactivities.sortandfilter.SortAndFilterActivity

/**
 * The activities tab: lists the activities that match the shared search parameters, a page at a
 * time as the list is scrolled, and opens search, sort & filter and the details of an activity.
 */
class ActivitiesFragment : BaseFragment() {

    companion object {
        /**
         * Request codes that tell the two result-returning screens apart in onActivityResult; both
         * lead to the same reload.
         */
        private const val REQUEST_SEARCH = 1
        private const val REQUEST_FILTER = 2

        fun newInstance() = ActivitiesFragment()
    }

    /**
     * Assigned in onViewCreated; reading any of these earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var list: RecyclerView
    private lateinit var textEmpty: TextView
    private lateinit var scrollListener: EndlessScrollListener
    private lateinit var adapter: PdcActivityAdapter
    private lateinit var urlNavigator: WebNavigator

    /**
     * A copy of the shared parameters, so the page count kept here stays out of
     * SearchParametersHolder.
     */
    private var searchParams = SearchParameters()

    /**
     * The request in flight, disposed when a reload starts so a stale page is never added.
     */
    private var request: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_activities, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        urlNavigator = WebNavigator(requireActivity())

        val toolbar = view.findViewById<Toolbar>(R.id.activitiesToolbar)
        // The search item gets its own click listener, and returning true marks the click handled,
        // so the toolbar listener below only sees the items from R.menu.filter.
        toolbar.menu.add(R.string.tabs_search)
            .setIcon(android.R.drawable.ic_menu_search)
            .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM)
            .setOnMenuItemClickListener {
                openSearch()
                true
            }
        toolbar.inflateMenu(R.menu.filter)
        // Returning false for any other item leaves the click unconsumed.
        toolbar.setOnMenuItemClickListener { item ->
            if (item.itemId == R.id.action_filter) {
                openFilter()
                true
            } else {
                false
            }
        }

        swipeRefreshLayout = view.findViewById(R.id.activitiesSwipeRefresh)
        textEmpty = view.findViewById(R.id.activitiesEmpty)
        list = view.findViewById(R.id.activitiesList)

        adapter = PdcActivityAdapter()
        adapter.listener = object : PdcActivityAdapter.Listener {
            override fun onItemClick(item: PdcActivity) {
                startActivity(ActivityDetailActivity.createIntent(requireContext(), item))
            }

            override fun onUrlClick(item: PdcActivity) {
                // Items without a url do nothing.
                item.url?.let { urlNavigator.openUrl(it) }
            }
        }
        val layoutManager = LinearLayoutManager(requireContext())
        list.layoutManager = layoutManager
        list.addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
        list.adapter = adapter
        // Each onLoadMore from the listener fetches exactly one more page.
        scrollListener = object : EndlessScrollListener(layoutManager, 10) {
            override fun onLoadMore() {
                loadNextPage()
            }
        }
        list.addOnScrollListener(scrollListener)

        // Pull-to-refresh restarts from page zero and drops the rows already shown.
        swipeRefreshLayout.setOnRefreshListener { load() }
        load()
    }

    /**
     * Reloads from the first page with the shared parameters as they are now.
     */
    fun refresh() {
        // view is null before onCreateView and after onDestroyView; load would then touch unset or
        // stale views, so refresh does nothing.
        if (view != null) {
            load()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both screens answer RESULT_OK when they saved new parameters into SearchParametersHolder.
        if ((requestCode == REQUEST_SEARCH || requestCode == REQUEST_FILTER) && resultCode == Activity.RESULT_OK) {
            load()
        }
    }

    private fun load() {
        // On the first load request is still null, so nothing is disposed.
        request?.dispose()
        // The holder's pageIndex is ignored: with a holder at page 3 the copy starts at 0, and the
        // first loadNextPage then asks for page 1.
        searchParams = SearchParametersHolder.searchParameters.copy(pageIndex = 0)
        // Old rows go at once, so nothing from the previous search shows while the new one loads.
        adapter.clearItems()
        textEmpty.visibility = View.GONE
        // The spinner stays on until the success branch or onLoadError turns it off.
        swipeRefreshLayout.isRefreshing = true

        // The listener still counts the items of the previous list.
        scrollListener.reset()

        request = ShrmApiClient.getPdcActivities(searchParams)
            .bindToFragment(this)
            .subscribe({ activities ->
                swipeRefreshLayout.isRefreshing = false
                // setItems replaces the list, unlike addItems in loadNextPage.
                adapter.setItems(activities)
                // Only the first page decides the empty message; later pages never change it.
                textEmpty.visibility = if (activities.isEmpty()) View.VISIBLE else View.GONE
            }, ::onLoadError)
    }

    /**
     * Called by the scroll listener, which asks again only once this page has grown the list.
     */
    private fun loadNextPage() {
        // Advances the fragment's copy only: after a load at page 0, the first call asks for page
        // 1 and the next for page 2, while SearchParametersHolder keeps its own value.
        searchParams.pageIndex = searchParams.pageIndex + 1
        swipeRefreshLayout.isRefreshing = true
        // Stored so that a load started during this fetch disposes it.
        request = ShrmApiClient.getPdcActivities(searchParams)
            .bindToFragment(this)
            .subscribe({ activities ->
                swipeRefreshLayout.isRefreshing = false
                adapter.addItems(activities)
            }, ::onLoadError)
    }

    /**
     * Error path of both loads: it stops the spinner and reports through a long snackbar, leaving
     * the rows already shown in place.
     */
    private fun onLoadError(e: Throwable) {
        ErrorLogger.log(e)
        swipeRefreshLayout.isRefreshing = false
        Snackbar.make(swipeRefreshLayout, R.string.tabs_activities_error, Snackbar.LENGTH_LONG).show()
    }

    private fun openSearch() {
        AnalyticsLogger.logSearch()
        // The answer comes back in onActivityResult under REQUEST_SEARCH.
        startActivityForResult(SearchPdcActivity.createIntent(requireContext()), REQUEST_SEARCH)
    }

    private fun openFilter() {
        AnalyticsLogger.logFilter()
        // Answered under REQUEST_FILTER; a RESULT_OK reloads the list.
        startActivityForResult(SortAndFilterActivity.createIntent(requireContext()), REQUEST_FILTER)
    }
}
