package simpleadapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A list adapter built from two functions: [create] makes a holder for (parent, viewType) and
 * [bind] fills it with (holder, position, item).
 */
class RecyclerViewAdapter<T, VH : RecyclerView.ViewHolder>(
    private val create: (ViewGroup, Int) -> VH,
    private val bind: (VH, Int, T) -> Unit
) : RecyclerView.Adapter<VH>() {

    private val items = mutableListOf<T>()

    fun clear() {
        val count = items.size
        items.clear()
        notifyItemRangeRemoved(0, count)
    }

    fun addAll(newItems: Collection<T>) {
        val start = items.size
        items.addAll(newItems)
        notifyItemRangeInserted(start, newItems.size)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH = create(parent, viewType)

    override fun onBindViewHolder(holder: VH, position: Int) {
        bind(holder, position, items[position])
    }

    override fun getItemCount(): Int = items.size
}
