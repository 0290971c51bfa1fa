/*
 * Pairs a history item with a mutable selection flag that bind reads.
 */
package app.history.item

import org.torrolia.certification.api.model.PdcHistoryItem

class HistoryRow(val item: PdcHistoryItem, var isSelected: Boolean)
