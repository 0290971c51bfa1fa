/*
 * Holds the mutable filter, sort and paging state for an activity search. Strings default to
 * empty, dates to null, sort to alphabetical ascending, and paging to 20 per page from index 0.
 * Because the class is not a data class, the hand-written copy provides named-argument copying.
 */
package app.certification2

import java.util.Date

import org.torrolia.certification.api.SortOption

class SearchParameters(
    var sortOrder: SortOption = SortOption.AlphaAscending,
    var state: String = "",
    var searchName: String? = "",
    var startDate: Date? = null,
    var endDate: Date? = null,
    var format: String = "",
    var competency: String = "",
    var functionalArea: String = "",
    var provider: String = "",
    var keyword: String = "",
    var pageSize: Int = 20,
    var pageIndex: Int = 0
) {
    /**
     * Builds a new instance from the given arguments, falling back to current values. Date fields
     * are shared by reference, so mutating startDate on the copy also changes the original.
     */
    fun copy(
        sortOrder: SortOption = this.sortOrder,
        state: String = this.state,
        searchName: String? = this.searchName,
        startDate: Date? = this.startDate,
        endDate: Date? = this.endDate,
        format: String = this.format,
        competency: String = this.competency,
        functionalArea: String = this.functionalArea,
        provider: String = this.provider,
        keyword: String = this.keyword,
        pageSize: Int = this.pageSize,
        pageIndex: Int = this.pageIndex
    ): SearchParameters = SearchParameters(
        sortOrder,
        state,
        searchName,
        startDate,
        endDate,
        format,
        competency,
        functionalArea,
        provider,
        keyword,
        pageSize,
        pageIndex
    )
}
