/*
 * Keeps one shared SearchParameters. Reset swaps in a new instance, leaving earlier references
 * stale.
 */
package app.certification2

object SearchParametersHolder {
    var searchParameters: SearchParameters = SearchParameters()

    fun resetSearchParameters(): SearchParameters {
        searchParameters = SearchParameters()
        return searchParameters
    }
}
