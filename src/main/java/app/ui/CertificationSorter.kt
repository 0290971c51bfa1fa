package app.ui

import app.certification2.SortParameters
import app.history.item.HistoryRow
import org.torrolia.certification.api.SortOption

object CertificationSorter {

    fun filterAndSort(allItems: List<HistoryRow>, sortAndFilter: SortParameters): List<HistoryRow> {
        // A copy, so sorting never reorders the caller's list.
        var items = allItems.toMutableList()
        if (sortAndFilter.startDate != null) {
            // before() is strict: an item whose status equals startDate is dropped. The same holds
            // for endDate below.
            items = items
                    .filter { sortAndFilter.startDate.before(it.item.status) }
                    .toMutableList()
        }
        if (sortAndFilter.endDate != null) {
            items = items
                    .filter { sortAndFilter.endDate.after(it.item.maximumAllowedProfessionalPdcs) }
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
            // statuses go last.
            return compareValues(object2.item.status, object1.item.status)
        }
    }

    private class NameDescendingComparator : Comparator<HistoryRow> {
        override fun compare(object1: HistoryRow, object2: HistoryRow): Int {
            // Reversed order, so null initialDate values end up last.
            return compareValues(object2.item.initialDate, object1.item.initialDate)
        }
    }

    private class NameAscendingComparator : Comparator<HistoryRow> {
        override fun compare(object1: HistoryRow, object2: HistoryRow): Int {
            // Null initialDate values sort first.
            return compareValues(object1.item.initialDate, object2.item.initialDate)
        }
    }
}
