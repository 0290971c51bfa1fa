/*
 * One shared SortParameters that is never replaced, so callers change it in place.
 */
package app.certification2

object SortParametersHolder {
    val sortParameters = SortParameters()
}
