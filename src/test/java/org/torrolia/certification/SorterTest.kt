/*
 * Tests CertificationSorter.filterAndSort and HistoryAdapter on a fixed list of four history rows.
 * row gives an activity that starts on the 1st of its start month and ends on the 28th of its end
 * month. A null month gives a null date. sorted turns months into a range bound on the 1st of each
 * month and maps the result to activity ids, so orders and filters read as id lists.
 */
package org.torrolia.certification

import androidx.recyclerview.widget.RecyclerView
import app.certification2.SortParameters
import app.history.item.HistoryRow
import app.ui.CertificationSorter
import footer.HistoryFooter
import history.HistoryAdapter
import java.util.GregorianCalendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.torrolia.certification.api.SortOption
import org.torrolia.certification.api.model.PdcHistoryItem

@RunWith(RobolectricTestRunner::class)
class SorterTest {

    /**
     * GregorianCalendar counts months from 0, hence month - 1: day(3, 1) is the first of March in
     * a fixed year.
     */
    private fun day(month: Int, day: Int) = GregorianCalendar(2026, month - 1, day).time

    private fun row(id: String?, name: String?, start: Int?, end: Int? = start) = HistoryRow(
        PdcHistoryItem(activityId = id, activityName = name, startDate = start?.let { day(it, 1) }, endDate = end?.let { day(it, 28) }),
        false
    )

    /**
     * Row 1 is Beta in March and row 2 is Alpha in January. Row 3 has no name and runs in May. Row
     * 4 is Gamma with no dates at all.
     */
    private val rows = listOf(row("1", "Beta", 3), row("2", "Alpha", 1), row("3", null, 5), row("4", "Gamma", null))

    private fun sorted(by: SortOption, from: Int? = null, to: Int? = null) =
        CertificationSorter.filterAndSort(rows, SortParameters(by, from?.let { day(it, 1) }, to?.let { day(it, 1) }))
            .map { it.item.activityId }

    @Test
    fun historyOrdersAndDateRange() {
        // Newest first, rows without a start date last.
        assertEquals(listOf("3", "1", "2", "4"), sorted(SortOption.Date))
        // By name, rows without a name first; descending puts them last.
        assertEquals(listOf("3", "2", "1", "4"), sorted(SortOption.AlphaAscending))
        assertEquals(listOf("4", "1", "2", "3"), sorted(SortOption.AlphaDescending))
        // Starting after the start and ending before the end; rows without the date are dropped.
        assertEquals(listOf("1", "2"), sorted(SortOption.Date, from = null, to = 4))
        // Here from = 2 means February 1. Rows 3 and 1 start after it; row 2 starts January 1 and
        // is dropped.
        assertEquals(listOf("3", "1"), sorted(SortOption.Date, from = 2))
        // Both bounds together leave only row 1, which starts in March and ends March 28.
        assertEquals(listOf("1"), sorted(SortOption.AlphaAscending, from = 2, to = 4))
        // The caller's list keeps its order.
        assertEquals(listOf("1", "2", "3", "4"), rows.map { it.item.activityId })
    }

    @Test
    fun historyAdapterPositionsAndSelection() {
        val adapter = HistoryAdapter()
        val inserted = mutableListOf<Pair<Int, Int>>()
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                inserted += positionStart to itemCount
            }
        })
        adapter.setFooter(HistoryFooter())
        adapter.setItems(rows.take(3))
        // Items first, the footer last.
        assertEquals(4, adapter.itemCount)
        assertTrue(adapter.isFooter(3))
        assertFalse(adapter.isFooter(2) || adapter.isHeader(0))
        assertTrue(adapter.getItemViewType(3) != adapter.getItemViewType(0))
        assertEquals("2", adapter.getItem(1).item.activityId)
        adapter.addItems(listOf(rows[3], row(null, "No id", 2)))
        // addItems reports one insert of two rows at position 3, where the footer was, and the
        // footer moves to position 5.
        assertEquals(listOf(3 to 2), inserted)
        assertTrue(adapter.isFooter(5))

        // Toggles every row except id 2: ids 1, 3, 4 and the row without an id. Toggling row 0 (id
        // 1) again deselects it, which leaves three rows selected.
        adapter.getItems().filter { it.item.activityId != "2" }.forEach(adapter::toggleSelection)
        adapter.toggleSelection(adapter.getItem(0))
        assertEquals(3, adapter.getSelectedCount())
        // A row without an id can't be named to the server.
        assertEquals(listOf("3", "4"), adapter.getSelectedItems())
        // The row without an id is selected too, so it is removed as well. Five rows drop to two,
        // and the footer makes the count three.
        adapter.removeSelected()
        assertEquals(listOf("1", "2"), adapter.getItems().map { it.item.activityId })
        assertEquals(3, adapter.itemCount)

        adapter.toggleSelection(adapter.getItem(0))
        // clearSelection also clears a row that was just toggled on. Removing the footer then
        // leaves only the two rows.
        adapter.clearSelection()
        assertEquals(0, adapter.getSelectedCount())
        adapter.setFooter(null)
        assertEquals(2, adapter.itemCount)
    }
}
