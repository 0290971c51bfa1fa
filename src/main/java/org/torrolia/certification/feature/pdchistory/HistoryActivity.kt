/*
 * Shows the user's PDC activity history as a list. The list is reloaded from ShrmApiClient on
 * every resume and every pull-to-refresh, and each load passes through CertificationSorter with
 * the shared SortParametersHolder parameters before it is shown. The unsorted rows are kept in
 * items, so a return from the sort-and-filter screen can re-apply the parameters without another
 * request. A long press or the edit menu opens a contextual bar, and while it is open, taps toggle
 * row selection. Its delete action sends the selected items to the API, drops them locally and
 * closes the bar, and a failed delete reloads the whole history.
 */
package org.torrolia.certification.feature.pdchistory

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.AnalyticsLogger
import app.certification2.ShrmApiClient
import app.certification2.SortParametersHolder
import app.base.BaseActivity
import com.afollestad.materialcab.attached.AttachedCab
import com.afollestad.materialcab.attached.destroy
import com.afollestad.materialcab.createCab
import com.google.android.material.snackbar.Snackbar
import app.databinding.HistoryBinding
import app.events.DeleteEvent
import app.events.EventBus
import app.extensions.addBackButton
import app.extensions.animateStatusBarColor
import app.extensions.bindToActivity
import app.extensions.showSnackbar
import footer.HistoryFooter
import history.HistoryAdapter
import app.logging.ErrorLogger
import org.torrolia.certification.R
import org.torrolia.certification.api.model.PdcHistoryItem
import org.torrolia.certification.feature.addeducation.AdvanceEducationActivity
import org.torrolia.certification.feature.pdchistory.sortandfilter.SortAndFilterHistoryActivity
import app.history.item.HistoryRow
import app.ui.CertificationSorter
import views.hideView
import views.showView

class HistoryActivity : BaseActivity() {

    /**
     * Intent factory.
     */
    companion object IntentFactory {
        /**
         * Creates intent.
         */
        fun createIntent(context: Context) = Intent(context, HistoryActivity::class.java)
    }

    //region Fields

    private lateinit var binding: HistoryBinding
    private lateinit var adapter: HistoryAdapter

    /**
     * Non-null only while selection mode is open. The item listeners use it to tell selection taps
     * from ordinary taps, and the bar's onDestroy callback sets it back to null.
     */
    private var cab: AttachedCab? = null

    /**
     * Every row from the last load, before filtering and sorting. submitItems rebuilds the adapter
     * contents from this list, so it must keep unfiltered rows.
     */
    private var items: MutableList<HistoryRow> = ArrayList()

    //endregion

    //region Lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = HistoryBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // toolbar

        binding.toolbar.title = "PDC History"
        addBackButton(binding.toolbar)

        // menu

        binding.toolbar.inflateMenu(R.menu.edit)
        // Both menus are inflated into the same toolbar, so the edit and handbook actions appear
        // together, and onMenuItemClick tells them apart by id.
        binding.toolbar.inflateMenu(R.menu.view_recertification_handbook)
        binding.toolbar.setOnMenuItemClickListener {
            onMenuItemClick(it)
        }

        // swipe refresh

        binding.swipeRefreshLayout.setOnRefreshListener {
            onRefresh()
        }

        // list

        val layoutManager = LinearLayoutManager(this)
        binding.list.layoutManager = layoutManager
        binding.list.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))

        adapter = HistoryAdapter()
        adapter.setFooter(HistoryFooter())
        binding.list.adapter = adapter
        adapter.listener = object : HistoryAdapter.Listener {
            override fun onItemClick(item: HistoryRow) {
                // Outside selection mode a tap does nothing. Inside it, the subtitle shows the
                // selected count, for example "2" after two rows have been toggled on.
                if (cab != null) {
                    adapter.toggleSelection(item)
                    cab?.subtitle(null, adapter.getSelectedCount().toString())
                }
            }

            override fun onItemLongClick(item: HistoryRow) {
                // The bar is opened first, then the pressed row is toggled, so a first long press
                // leaves one row selected and the subtitle reads "1". A long press on a row that
                // is already selected while the bar is open deselects it.
                if (cab == null) {
                    startSelection()
                }
                adapter.toggleSelection(item)
                cab?.subtitle(null, adapter.getSelectedCount().toString())
            }
        }

        // sort and filter

        // click
        binding.rootSortAndFilter.setOnClickListener {
            onSortAndFilterClick(it)
        }

        // add education pdcs
        binding.buttonAddEducationPdcs.setOnClickListener {
            onAdvanceEducationClick(it)
        }
    }

    override fun onResume() {
        super.onResume()
        // Loading here rather than in onCreate refreshes the list after returning from other
        // screens, such as adding education. It also replaces any local removals with the server's
        // current state.
        loadHistory()
    }

    //endregion

    //region Views

    private fun updateTitle() {
        // The footer row is not an activity, so the rows themselves are counted.
        val count = adapter.getItems().size
        // The count comes from the adapter, so it reflects filtered rows only: 0 reads "0
        // Activity", 1 reads "1 Activity" and 2 reads "2 Activities".
        if (count > 1) {
            binding.textActivityCount.text = "$count Activities"
        } else {
            binding.textActivityCount.text = "$count Activity"
        }
    }

    //endregion

    //region Items

    private fun submitItems(list: List<HistoryRow>) {
        // Filtering is applied on every submit, so the adapter may hold fewer rows than items.
        val sorted = CertificationSorter.filterAndSort(list, SortParametersHolder.sortParameters)
        adapter.setItems(sorted)
        updateTitle()
    }

    private fun deleteItems(list: List<String>) {
        // On success a DeleteEvent is posted. On failure the error is logged, a snackbar is shown
        // and the history is reloaded, which restores rows that were already removed locally
        // before the response arrived.
        ShrmApiClient.deleteActivities(list)
            .bindToActivity(this)
            .subscribe({ onDeleteSuccess() }) { e ->
                onDeleteError(e)
            }
    }

    private fun onDeleteSuccess() {
        ErrorLogger.log("Activities deleted")
        EventBus.post(DeleteEvent())
    }

    private fun onDeleteError(e: Throwable) {
        ErrorLogger.logError(e)
        showSnackbar("Unable to remove activity")

        // reset data
        loadHistory()
    }

    private fun loadHistory() {
        // The empty text is shown again only by onHistoryLoaded when the result is empty, so after
        // a load error it stays hidden.
        binding.textEmpty.visibility = View.GONE
        binding.swipeRefreshLayout.isRefreshing = true
        ShrmApiClient.getActivityHistory()
            .bindToActivity(this)
            .subscribe({ historyItems -> onHistoryLoaded(historyItems) }) { e ->
                onLoadError(e)
            }
    }

    private fun onHistoryLoaded(historyItems: List<PdcHistoryItem>) {
        // Every row is built unselected from the server models, so a reload discards any earlier
        // selection flags.
        items = historyItems.map { model ->
            HistoryRow(model, false)
        }.toMutableList()
        submitItems(items)
        if (items.isEmpty()) {
            binding.textEmpty.visibility = View.VISIBLE
        }
        // The check uses the unfiltered row count: with 0 or 1 rows there is nothing to sort, so
        // the sort-and-filter control is hidden.
        if (items.size < 2)
            binding.rootSortAndFilter.hideView()
        else
            binding.rootSortAndFilter.showView()

        binding.swipeRefreshLayout.isRefreshing = false
    }

    private fun onLoadError(e: Throwable) {
        ErrorLogger.logError(e)
        binding.swipeRefreshLayout.isRefreshing = false
    }

    //endregion

    //region Listeners

    private fun onMenuItemClick(item: MenuItem) : Boolean {
        // Returning true marks the item as handled, and false leaves unknown ids to other
        // handling.
        when (item.itemId) {
            R.id.action_edit -> {
                startSelection()
                return true
            }
            R.id.actionViewRecertificationHandbook -> {
                openHandbook()
                return true
            }
        }
        return false
    }

    private fun onRefresh() {
        loadHistory()
    }

    private fun onSortAndFilterClick(view: View?) {
        // Request code 1000 must match the check in onActivityResult.
        startActivityForResult(SortAndFilterHistoryActivity.createIntent(this), 1000)
    }

    private fun onAdvanceEducationClick(view: View?) {
        startActivity(AdvanceEducationActivity.createIntent(this))
    }

    private fun openHandbook() {
        val url = getString(R.string.handbook_url)
        try {
            // If no installed app can view the URL, startActivity throws
            // ActivityNotFoundException, which is caught below and shown as a hint.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            showSnackbar("Please install an app that can open links to PDFs", Snackbar.LENGTH_LONG)
        }
    }

    //endregion

    //region Selection

    private fun showCab() {
        cab = createCab(R.id.material_cab) {
            backgroundColor(R.color.coolGrey)
            menu(R.menu.delete)
            popupTheme(R.style.ToolbarTheme)
            closeDrawable(R.drawable.ic_arrow_back_white_24dp)
            // The count starts at 0 as the bar is shown. Not in animateOnCreate: that runs on the
            // next layout, after a long press has already set the count to 1.
            onCreate { createdCab, _ -> createdCab.subtitle(null, "0") }
            animateOnCreate { _, _ ->
                val color = ContextCompat.getColor(this@HistoryActivity, R.color.coolGreyDark)
                this@HistoryActivity.animateStatusBarColor(color).start()
            }
            onSelection { item ->
                if (item.itemId == R.id.action_delete) {
                    // When nothing is selected, only a hint is shown. Either branch then closes
                    // the bar.
                    if (adapter.getSelectedItems().isEmpty()) {
                        this@HistoryActivity.showSnackbar("Tap on items in the list, then tap on the icon to delete them", Snackbar.LENGTH_LONG)
                    } else {
                        // This runs before removeSelected, so the selection is read while it still
                        // exists.
                        deleteItems(adapter.getSelectedItems())
                        // The cached full list shares the row objects, so it drops the same rows.
                        items.removeAll { it.isSelected }
                        adapter.removeSelected()
                        updateTitle()

                        AnalyticsLogger.logDeleteHistory()
                    }
                    // Destroying the bar runs the onDestroy block below, which clears selection,
                    // restores the status bar color and nulls cab.
                    cab?.destroy()
                }
                // The selection callback always reports the menu click as handled.
                true
            }
            onDestroy {
                adapter.clearSelection()

                // change status bar color back

                var color = 0
                // The dark primary color is read from the theme, and 0 is used if the attribute
                // has no color. The TypedArray is recycled once the value is read.
                val attrs = intArrayOf(R.attr.colorPrimaryDark)
                val styledAttributes = this@HistoryActivity.obtainStyledAttributes(attrs)
                color = styledAttributes.getColor(0, color)
                styledAttributes.recycle()

                this@HistoryActivity.animateStatusBarColor(color).start()

                // Clearing cab sends item taps back to normal mode and lets the next long press or
                // edit action build a new bar.
                cab = null
                true
            }
        }
    }

    private fun startSelection() {
        showCab()

        AnalyticsLogger.logEditHistory()
    }

    //endregion

    //region Requests

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            // The new sort parameters are re-applied to the cached rows without a network request.
            // Any other result leaves the list as it is.
            submitItems(items)
        }
    }

    //endregion
}
