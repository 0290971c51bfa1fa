/*
 * Shows menu entries as a list in a bottom sheet. Builder collects the entries and a title, packs
 * them into the fragment's arguments and shows the sheet under a tag. onViewCreated reads them
 * back from the arguments alone, so a recreated sheet rebuilds the same list. A tap maps the row's
 * current position to an entry, reports it to a listener looked up at tap time, and dismisses the
 * sheet.
 */
package app.menu2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.torrolia.certification.R

/**
 * A bottom sheet listing menu entries. Picking one reports it, with this sheet's tag, to the
 * parent fragment or host activity that implements [OptionListener], then closes the sheet.
 */
class MenuSheet : BottomSheetDialogFragment() {

    /**
     * The tag given to show comes back as menuSheetTag, so one listener can tell several sheets
     * apart.
     */
    interface OptionListener {
        fun onOptionSelected(menuSheetTag: String?, option: MenuEntry)
    }

    class Builder {
        private val entries = ArrayList<MenuEntry>()
        private var title: CharSequence? = null

        /**
         * Keeps the item's position and title. The entries travel in the sheet's arguments, where
         * a Drawable can't go, so an icon given here is not shown.
         */
        fun addItem(item: MenuItem2): Builder {
            entries.add(MenuEntry(item.position, item.title.toString(), null))
            return this
        }

        fun setTitle(title: CharSequence?): Builder {
            this.title = title
            return this
        }

        /**
         * Each call builds a new sheet from a copy of the entries, so later addItem calls on this
         * builder don't change a sheet already shown.
         */
        fun show(fragmentManager: FragmentManager, tag: String?): MenuSheet {
            val sheet = MenuSheet()
            sheet.arguments = Bundle().apply {
                putCharSequence(ARG_TITLE, title)
                putParcelableArrayList(ARG_ENTRIES, ArrayList(entries))
            }
            sheet.show(fragmentManager, tag)
            return sheet
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.sheet_menu, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()

        val title = args.getCharSequence(ARG_TITLE)
        val titleView = view.findViewById<TextView>(R.id.menuSheetTitle)
        titleView.text = title
        // A null or empty title hides the title view instead of leaving a blank row.
        titleView.visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE

        val list = view.findViewById<RecyclerView>(R.id.menuSheetList)
        list.layoutManager = LinearLayoutManager(requireContext())
        // Missing entries give an empty list rather than a crash.
        list.adapter = EntryAdapter(args.getParcelableArrayList<MenuEntry>(ARG_ENTRIES).orEmpty())
    }

    private fun onEntryClick(entry: MenuEntry) {
        // The parent fragment is tried before the activity. If neither implements OptionListener,
        // the choice is dropped but the sheet still closes.
        val listener = parentFragment as? OptionListener ?: activity as? OptionListener
        listener?.onOptionSelected(tag, entry)
        dismiss()
    }

    private inner class EntryAdapter(private val entries: List<MenuEntry>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int = entries.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_menu_sheet, parent, false)
            val holder = object : RecyclerView.ViewHolder(view) {}
            view.setOnClickListener {
                // The position is read when the tap happens, not when the row was bound;
                // NO_POSITION during a layout change means the tap is ignored.
                val position = holder.adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    onEntryClick(entries[position])
                }
            }
            return holder
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = entries[position].toListItem(holder.itemView.context)
            // The root of item_menu_sheet must be a TextView, or this cast throws.
            val textView = holder.itemView as TextView
            textView.text = item.title
            // The icon goes on the start edge, so it moves to the right in right-to-left layouts.
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(item.icon, null, null, null)
        }
    }

    private companion object {
        const val ARG_TITLE = "title"
        const val ARG_ENTRIES = "entries"
    }
}
