package adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView adapter that supports a single header and footer.
 */
abstract class HeaderFooterAdapter<VH : RecyclerView.ViewHolder, H, T, F> : RecyclerView.Adapter<VH>() {
    private var footer: F? = null
    private var header: H? = null

    private var footerVisible = true

    private val items: MutableList<T> = ArrayList()

    private val hasItems: Boolean
        get() = items.size > 0

    fun clearItems() {
        items.clear()
        notifyDataSetChanged()
    }

    fun getItem(
        position: Int
    ): T {
        // With a header, adapter position 0 is the header, so position 1 maps to items[0].
        var pos = position
        // Shift position if has header and items
        if (hasHeader && hasItems) {
            pos--
        }
        return items[pos]
    }

    /**
     * Returns the backing list itself, so later changes to the items show through.
     */
    fun getItems(): List<T> {
        return items
    }

    protected val hasFooter: Boolean
        /**
         * True if the adapter should display a footer, false otherwise.
         */
        get() =// Determine if we should show a footer
            footer != null && footerVisible

    protected val hasHeader: Boolean
        /**
         * True if the adapter should display a header, false otherwise.
         */
        get() =// Determine if we should show a header
            header != null

    fun isFooter(
        position: Int
    ): Boolean {
        val count = itemCount
        // The footer always takes the last adapter position. For example, a header, 3 items and a
        // footer give a count of 5 with the footer at 4.
        return hasFooter && position == count - 1
    }

    fun isHeader(
        position: Int
    ): Boolean {
        return hasHeader && position == 0
    }

    fun setFooter(
        footer: F?
    ) {
        this.footer = footer
        notifyDataSetChanged()
    }

    fun setHeader(
        header: H?
    ) {
        this.header = header
        notifyDataSetChanged()
    }

    fun setItems(
        items: Collection<T>?
    ) {
        // Replaces the contents, and null leaves the list empty.
        this.items.clear()
        if (items != null) {
            this.items.addAll(items)
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // Start with number of items
        var count = items.size

        // Add header/footer if they exist
        if (hasHeader) count++
        if (hasFooter) count++

        return count
    }

    override fun getItemViewType(
        position: Int
    ): Int {
        return if (isHeader(position)) {
            HEADER
        } else if (isFooter(position)) {
            FOOTER
        } else {
            // Every row that is not a header or footer reports ITEM, so onCreateItem receives -1.
            ITEM
        }
    }

    override fun onBindViewHolder(
        holder: VH,
        position: Int
    ) {
        // Determine the position type and let the subclass
        // bind the view holder appropriately
        when {
            // Raw adapter positions are passed through. Item binders should use getItem to account
            // for the header.
            isHeader(position) -> onBindHeader(holder, position)
            isFooter(position) -> onBindFooter(holder, position)
            else -> onBindItem(holder, position)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): VH {
        // Determine the view holder type and let the subclass
        // create the view holder appropriately
        return when {
            // A subclass that sets a header or footer must override the matching create method;
            // the default null fails here.
            isHeaderType(viewType) -> onCreateHeader(parent, viewType)!!
            isFooterType(viewType) -> onCreateFooter(parent, viewType)!!
            else -> onCreateItem(parent, viewType)
        }
    }

    override fun onViewRecycled(holder: VH) {
        // Determine the view type and let the subclass recycle the view holder; the position is
        // gone once the data set has changed.
        val viewType = holder.itemViewType
        when {
            isHeaderType(viewType) -> onViewRecycledHeader(holder)
            isFooterType(viewType) -> onViewRecycledFooter(holder)
            else -> onViewRecycledItem(holder)
        }
    }

    fun addItems(
        items: List<T>
    ) {
        val position = this.items.size
        this.items.addAll(items)
        // Uses indexes within items, e.g. 3 existing items plus 2 new notifies a range starting at
        // 3 of length 2.
        notifyItemRangeInserted(position, items.size)
    }

    protected fun isFooterType(
        viewType: Int
    ): Boolean {
        return viewType == FOOTER
    }

    protected fun isHeaderType(
        viewType: Int
    ): Boolean {
        return viewType == HEADER
    }

    protected open fun onBindFooter(
        holder: VH,
        position: Int
    ) {
    }

    protected open fun onBindHeader(
        holder: VH,
        position: Int
    ) {
    }

    protected abstract fun onBindItem(
        holder: VH,
        position: Int
    )

    protected open fun onCreateFooter(
        parent: ViewGroup,
        footerType: Int
    ): VH? {
        return null
    }

    protected open fun onCreateHeader(
        parent: ViewGroup,
        headerType: Int
    ): VH? {
        return null
    }

    protected abstract fun onCreateItem(
        parent: ViewGroup,
        itemType: Int
    ): VH

    protected open fun onViewRecycledFooter(
        holder: VH
    ) {
    }

    protected open fun onViewRecycledHeader(
        holder: VH
    ) {
    }

    protected open fun onViewRecycledItem(
        holder: VH
    ) {
    }

    companion object {
        private const val ITEM = -1
        private const val HEADER = -2
        private const val FOOTER = -3
    }
}
