/*
 * Adapts a list of CertificationItem rows into DashboardViewHolder views, with no header or footer
 * data, and sends taps on a row's icon to the optional listener along with that row's item.
 */
package app.certification

import adapter.HeaderFooterAdapter
import android.view.ViewGroup

class CertificationAdapter : HeaderFooterAdapter<DashboardViewHolder, Void, CertificationItem, Void>() {
    interface OnItemClickListener {
        fun onItemClick(itemDto: CertificationItem)
    }

    var listener: OnItemClickListener? = null

    override fun onCreateItem(parent: ViewGroup, viewType: Int): DashboardViewHolder =
        DashboardViewHolder.create(parent).apply {
            iconView.setOnClickListener {
                // The position is read when the tap happens, so the item matches the row's current
                // place in the list.
                val position = adapterPosition
                listener?.onItemClick(getItem(position))
            }
        }

    override fun onBindItem(viewHolder: DashboardViewHolder, position: Int) {
        viewHolder.bind(getItem(position))
    }
}
