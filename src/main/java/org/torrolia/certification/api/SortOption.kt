package org.torrolia.certification.api

/**
 * The order of the constants is the order the sort dialogs list them in. value is the
 * sortDirection sent with a search: 0 ascending, 1 descending; dates run soonest first.
 */
enum class SortOption(val value: Int, private val label: String) {
    AlphaAscending(0, "Name (A-Z)"),
    AlphaDescending(1, "Name (Z-A)"),
    Date(0, "Date");

    override fun toString(): String = label
}
