/*
 * Shows one history entry in a RecyclerView row: create inflates item_history, and bind fills the
 * title, date and PDC count from a HistoryRow. Bind also sets the background from the selection
 * flag and the title font from the imported flag. Every styling branch sets a value either way, so
 * a recycled holder never keeps the previous row's look.
 */
package app.history.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.extensions.toShortDateString
import java.text.DecimalFormat
import kotlin.LazyThreadSafetyMode.NONE
import org.torrolia.certification.R
import androidx.core.content.res.ResourcesCompat

class HistoryItemViewHolder(
    itemView: View,
) : RecyclerView.ViewHolder(itemView) {

    /**
     * NONE mode skips locking, so each view is found by id once, on first access, and only one
     * thread should touch these views.
     */
    private val dateLazy = lazy(NONE) { itemView.findViewById<TextView>(R.id.textDate) }
    private val titleLazy = lazy(NONE) { itemView.findViewById<TextView>(R.id.textTitle) }
    private val countLazy = lazy(NONE) { itemView.findViewById<TextView>(R.id.textPdcCount) }

    val dateView: TextView get() = dateLazy.value
    val countView: TextView get() = countLazy.value
    val titleView: TextView get() = titleLazy.value

    fun bind(historyItem: HistoryRow) {
        titleView.text = historyItem.item.activityName
        dateView.text = historyItem.item.startDate?.toShortDateString()

        try {
            // A null earnedPdc becomes 0; a NumberFormatException from the conversion skips the
            // text update, so the count keeps whatever it showed before.
            val earnedPdc = historyItem.item.earnedPdc?.let { it.toDouble() } ?: 0
            // The pattern keeps at least one and at most three decimals, so 3 becomes "3.0" and
            // 1.25 stays "1.25".
            val formatted = DecimalFormat("0.0##").format(earnedPdc)

            countView.text = "$formatted PDCs"
        } catch (e: NumberFormatException) {
            // the count text is left unchanged
        }

        if (historyItem.isSelected) {
            itemView.setBackgroundColor(
                ContextCompat.getColor(itemView.context, R.color.coolGrey_40))
        } else {
            // Clearing the background is needed because a recycled holder may still carry the grey
            // of a previously selected row.
            itemView.background = null
        }

        // A null isImported counts as not imported and gets the regular font.
        if (historyItem.item.isImported == true) {
            titleView.typeface = ResourcesCompat.getFont(
                itemView.context,
                R.font.proximanova_bold_italic,
            )
        } else {
            titleView.typeface = ResourcesCompat.getFont(
                itemView.context,
                R.font.proximanova_regular,
            )
        }
    }

    companion object Factory {

        fun create(parent: ViewGroup): HistoryItemViewHolder = HistoryItemViewHolder(
            LayoutInflater
                .from(parent.context)
                .inflate(R.layout.item_history, parent, false)
        )
    }
}
