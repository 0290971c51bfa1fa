package app.scroll

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Asks for the next page through onLoadMore when the list nears its end, and asks again only once
 * the item count has grown past the last recorded total.
 */
abstract class EndlessScrollListener constructor(private val linearLayoutManager: LinearLayoutManager, private val visibleThreshold: Int) : RecyclerView.OnScrollListener() {

    // The total item count recorded after the last load.
    private var previousTotal = 0
    // True if we are still waiting for the last set of data to load.
    private var loading = true
    private var firstVisibleItem = 0
    private var visibleItemCount = 0
    private var totalItemCount = 0

    ///////////////////////////////////////////////////////////////////////////
    // Listener Methods
    ///////////////////////////////////////////////////////////////////////////

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        visibleItemCount = recyclerView.childCount
        totalItemCount = linearLayoutManager.itemCount
        firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition()

        // While a load is pending, a grown item count marks it finished and becomes the new
        // baseline. An unchanged count keeps waiting, so an empty page never triggers another
        // request.
        if (loading) {
            if (totalItemCount > previousTotal) {
                loading = false
                previousTotal = totalItemCount
            }
        }
        val hasNotLoadedAllItems = !loading
        // For example, with 50 items, 10 visible and the first visible at 38: 40 <= 38 + 5, so a
        // threshold of 5 requests more.
        val rvIsRunningOutOfItemsToScroll = totalItemCount - visibleItemCount <= firstVisibleItem + visibleThreshold
        if (hasNotLoadedAllItems && rvIsRunningOutOfItemsToScroll) {
            onLoadMore()
            // Set after calling onLoadMore, so later scroll events do nothing until itemCount
            // rises.
            loading = true
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Other Methods
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Forgets the recorded total, for a list that starts over with a new first page.
     */
    fun reset() {
        previousTotal = 0
        loading = true
    }

    abstract fun onLoadMore()
}
