/*
 * Runs a keyword search over PDC activities and lists the results with endless paging. The screen
 * works on its own copy of the shared SearchParametersHolder value. performSearch resets that copy
 * to page 0 and replaces the list, while the scroll listener raises pageIndex and fetchPage
 * appends the next page. A search starts from the keyboard's search action, from the field being
 * emptied, or from an OK result from the sort and filter screen, which first reloads the copy from
 * the holder. Tapping an item opens the detail screen, and tapping its link opens the item's URL.
 */
package org.torrolia.certification.feature.pdcactivities.search

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseActivity
import app.binding.textChanges
import app.certification2.SearchParametersHolder
import app.certification2.SearchParameters
import app.certification2.ShrmApiClient
import app.databinding.ActivitySearchPdcBinding
import app.extensions.addBackButton
import app.extensions.bindToActivity
import app.extensions.showSnackbar
import app.navigation.WebNavigator
import app.scroll.EndlessScrollListener
import app.text.editor.tintCursorDrawable
import com.commit451.teleprinter.Teleprinter
import adapters.PdcActivityAdapter
import org.torrolia.certification.R
import org.torrolia.certification.api.model.PdcActivity
import org.torrolia.certification.feature.pdcactivities.detail.ActivityDetailActivity
import org.torrolia.certification.feature.pdcactivities.sortandfilter.SortAndFilterActivity
import app.logging.ErrorLogger
import java.util.concurrent.TimeUnit

/**
 * Searches PDC activities
 */
class SearchPdcActivity : BaseActivity() {

    companion object SearchLauncher {
        fun createIntent(context: Context): Intent {
            return Intent(context, SearchPdcActivity::class.java)
        }
    }

    private lateinit var binding: ActivitySearchPdcBinding
    private lateinit var teleprinter: Teleprinter
    private lateinit var urlNavigator: WebNavigator

    private lateinit var searchParams: SearchParameters
    private lateinit var adapter: PdcActivityAdapter
    private lateinit var scrollListener: EndlessScrollListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySearchPdcBinding.inflate(layoutInflater)
        setContentView(binding.root)

        teleprinter = Teleprinter(this)
        urlNavigator = WebNavigator(this)

        // Keyword and page changes made here go to this copy, not to the value held in
        // SearchParametersHolder.
        searchParams = SearchParametersHolder.searchParameters.copy()

        addBackButton(binding.toolbar)
        binding.toolbar.inflateMenu(R.menu.filter)
        binding.toolbar.setOnMenuItemClickListener {
            return@setOnMenuItemClickListener onFilterSelected(it)
        }

        binding.textSearch.setHintTextColor(ContextCompat.getColor(this, R.color.transparentWhite))
        binding.textSearch.tintCursorDrawable(Color.WHITE)
        binding.textSearch.requestFocus()
        binding.textSearch.setOnEditorActionListener { v, actionId, event ->
            onSearchAction(v, actionId, event)
        }
        // Only emissions where the text is empty get through, and they are debounced by 300 ms.
        // Clearing the field therefore reruns the search with an empty keyword, while non-empty
        // text waits for the search key.
        binding.textSearch.textChanges()
            .filter { isEmptyQuery(it) }
            .debounce(300, TimeUnit.MILLISECONDS)
            .bindToActivity(this)
            .subscribe { onQueryChanged(it) }


        adapter = PdcActivityAdapter()
        adapter.listener = object : PdcActivityAdapter.Listener {
            override fun onItemClick(item: PdcActivity) {
                // The tapped activity travels to the detail screen as a parcelable extra.
                val intent = ActivityDetailActivity.Launcher.createIntent(this@SearchPdcActivity, item)
                startActivity(intent)
            }

            override fun onUrlClick(item: PdcActivity) {
                urlNavigator.openUrl(item.url!!)
            }
        }
        val layoutManager = LinearLayoutManager(this)
        binding.list.layoutManager = layoutManager
        binding.list.adapter = adapter
        scrollListener = object : EndlessScrollListener(layoutManager, 10) {
            override fun onLoadMore() {
                // The page index is raised before the request so that fetchPage asks for the
                // following page: after page 0 is shown, the first load-more sends pageIndex 1.
                searchParams.pageIndex = searchParams.pageIndex + 1
                fetchPage()
            }
        }
        binding.list.addOnScrollListener(scrollListener)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 1337 is the request code onFilterSelected uses to launch the sort and filter screen.
        if (requestCode == 1337) {
            if (resultCode == RESULT_OK) {
                // The copy is reloaded from the parameters the filter screen left in the holder.
                // performSearch then re-reads the keyword from the field and resets the page to 0.
                searchParams = SearchParametersHolder.searchParameters.copy()
                adapter.clearItems()
                binding.progress.visibility = View.VISIBLE
                performSearch()

                // Returns RESULT_OK to whichever screen started this one.
                setResult(RESULT_OK)
            } else {
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    private fun fetchPage() {
        // This path appends to the current list. Unlike performSearch, an empty page leaves the
        // empty-state text hidden.
        binding.progress.visibility = View.VISIBLE
        ShrmApiClient.getPdcActivities(searchParams)
            .bindToActivity(this)
            .subscribe({
                adapter.addItems(it)
                binding.progress.visibility = View.GONE
            }, {
                ErrorLogger.log(it)
                binding.progress.visibility = View.GONE
                showSnackbar("Unable to find results")
                // The page was not added: the next scroll asks for it again.
                searchParams.pageIndex = searchParams.pageIndex - 1
                scrollListener.reset()
            })
    }

    private fun performSearch() {
        binding.textEmpty.visibility = View.GONE
        binding.progress.visibility = View.VISIBLE
        searchParams.keyword = binding.textSearch.text.toString()
        // Every new search starts from page 0, whatever page scrolling had reached.
        searchParams.pageIndex = 0
        adapter.clearItems()
        // The listener still counts the previous list, which may have been longer than the new
        // one will be: without this, no further page would be asked for.
        scrollListener.reset()
        ShrmApiClient.getPdcActivities(searchParams)
            .bindToActivity(this)
            .subscribe({
                binding.progress.visibility = View.GONE
                if (it.isEmpty()) {
                    // With no results, the empty-state text is shown and the list stays cleared.
                    binding.textEmpty.visibility = View.VISIBLE
                    adapter.clearItems()
                } else {
                    // setItems replaces the list rather than appending, so afterwards it holds
                    // only page 0.
                    adapter.setItems(it)
                }
            }, {
                ErrorLogger.log(it)
                binding.progress.visibility = View.GONE
                showSnackbar("Unable to find results")
            })
    }

    /**
     * Hit the filter
     */
    private fun onFilterSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_filter) {
            // The result comes back to onActivityResult under the same code, 1337.
            startActivityForResult(SortAndFilterActivity.createIntent(this), 1337)
        }
        // Returns true for every menu item, so each click counts as handled even when it is not
        // the filter action.
        return true
    }

    /**
     * When we clicked on the search action
     */
    private fun onSearchAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // Only the IME search action starts a search. Returning false for other actions leaves
        // them to the editor's default handling.
        return if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            teleprinter.hideKeyboard()
            performSearch()
            true
        } else {
            false
        }
    }

    /**
     * Removed a query
     */
    private fun onQueryChanged(charSequence: CharSequence) {
        // Reached only for empty text (see the filter in onCreate), so the search runs with an
        // empty keyword.
        performSearch()
    }

    /**
     * Check if an empty query
     */
    private fun isEmptyQuery(charSequence: CharSequence) = charSequence.isEmpty()

}
