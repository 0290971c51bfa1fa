/*
 * Lists PDC history rows through HeaderFooterAdapter, with Unit as the unused header type and
 * HistoryFooter as the footer. Selection is each HistoryRow's own isSelected flag, so toggling,
 * counting, removing and clearing all work on the rows the base class holds. Taps are resolved to
 * rows when they happen and passed to listener.
 */
package history

import adapter.HeaderFooterAdapter
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.history.footer.FooterViewHolder
import app.history.item.HistoryItemViewHolder
import app.history.item.HistoryRow
import footer.HistoryFooter

/**
 * PDC history rows with selection for the edit mode, plus an optional footer row.
 */
class HistoryAdapter : HeaderFooterAdapter<RecyclerView.ViewHolder, Unit, HistoryRow, HistoryFooter>() {

    interface Listener {
        fun onItemClick(item: HistoryRow)
        fun onItemLongClick(item: HistoryRow)
    }

    var listener: Listener? = null

    /**
     * The flag flips even for a row not in the list; only a row that indexOf finds is redrawn.
     */
    fun toggleSelection(item: HistoryRow) {
        item.isSelected = !item.isSelected
        val position = getItems().indexOf(item)
        if (position >= 0) {
            notifyItemChanged(position)
        }
    }

    fun getSelectedCount(): Int = getItems().count { it.isSelected }

    /**
     * The activity ids of the selected rows; rows without an id can't be named to the server.
     */
    fun getSelectedItems(): List<String> = getItems().filter { it.isSelected }.mapNotNull { it.item.activityId }

    fun removeSelected() {
        setItems(getItems().filterNot { it.isSelected })
    }

    fun clearSelection() {
        getItems().forEach { it.isSelected = false }
        notifyDataSetChanged()
    }

    override fun onCreateItem(parent: ViewGroup, itemType: Int): RecyclerView.ViewHolder {
        val holder = HistoryItemViewHolder.create(parent)
        holder.itemView.setOnClickListener {
            rowAt(holder)?.let { listener?.onItemClick(it) }
        }
        // Returning true only when a listener handled the long press consumes it; returning false
        // lets the view treat it as an ordinary click.
        holder.itemView.setOnLongClickListener {
            val row = rowAt(holder)
            val listener = listener
            if (row != null && listener != null) {
                listener.onItemLongClick(row)
                true
            } else {
                false
            }
        }
        return holder
    }

    override fun onBindItem(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as HistoryItemViewHolder).bind(getItem(position))
    }

    override fun onCreateFooter(parent: ViewGroup, footerType: Int): RecyclerView.ViewHolder =
        FooterViewHolder.create(parent)

    /**
     * Null for an unbound holder or the footer position, so the click handlers never pass the
     * footer to getItem.
     */
    private fun rowAt(holder: RecyclerView.ViewHolder): HistoryRow? {
        val position = holder.adapterPosition
        return if (position == RecyclerView.NO_POSITION || isFooter(position)) null else getItem(position)
    }
}
