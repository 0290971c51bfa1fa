/*
 * Mutable sort choice and date range. copy shares the same Date objects with the original.
 */
package app.certification2

import java.util.Date

import org.torrolia.certification.api.SortOption

class SortParameters (
    var sortBy: SortOption = SortOption.Date,
    var startDate: Date? = null,
    var endDate: Date? = null
) {
    fun copy(): SortParameters = SortParameters(sortBy, startDate, endDate)
}
