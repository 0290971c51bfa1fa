package app.ui

import app.certification2.SortParameters
import app.history.item.HistoryRow
import org.torrolia.certification.api.SortOption

object CertificationSorter {

    fun filterAndSort(allItems: List<HistoryRow>, sortAndFilter: SortParameters): List<HistoryRow> {
        // A copy, so sorting never reorders the caller's list.
        var items = allItems.toMutableList()
        if (sortAndFilter.startDate != null) {
            // after() is strict: an item whose startDate equals the filter's startDate is dropped.
            // The same holds for endDate below; items without the date are dropped too.
            items = items
                    .filter { it.item.startDate?.after(sortAndFilter.startDate) == true }
                    .toMutableList()
        }
        if (sortAndFilter.endDate != null) {
            items = items
                    .filter { it.item.endDate?.before(sortAndFilter.endDate) == true }
                    .toMutableList()
        }
        // sortWith is stable, so rows with equal keys keep their filtered order.
        when (sortAndFilter.sortBy) {
            SortOption.AlphaAscending -> {
                if (items.size > 1) {
                    items.sortWith(NameAscendingComparator())
                }
            }
            SortOption.AlphaDescending -> {
                if (items.size > 1) {
                    items.sortWith(NameDescendingComparator())
                }
            }
            SortOption.Date -> {
                if (items.size > 1) {
                    items.sortWith(DateComparator())
                }
            }
        }
        return items
    }

    private class DateComparator : Comparator<HistoryRow> {
        override fun compare(object1: HistoryRow, object2: HistoryRow): Int {
            // Arguments are swapped for newest first. compareValues ranks null lowest, so null
            // start dates go last.
            return compareValues(object2.item.startDate, object1.item.startDate)
        }
    }

    private class NameDescendingComparator : Comparator<HistoryRow> {
        override fun compare(object1: HistoryRow, object2: HistoryRow): Int {
            // Reversed order, so null activity names end up last.
            return compareValues(object2.item.activityName, object1.item.activityName)
        }
    }

    private class NameAscendingComparator : Comparator<HistoryRow> {
        override fun compare(object1: HistoryRow, object2: HistoryRow): Int {
            // Null activity names sort first.
            return compareValues(object1.item.activityName, object2.item.activityName)
        }
    }
}
