/*
 * Adapter for the activity rows, with Unit as the header and footer types. onCreateItem wires both
 * click listeners once per view holder and resolves the tapped activity only when the click
 * happens, so a recycled holder reports the row it currently shows. onBindItem just fills the
 * views through ViewHolder.bind. Each click logs an analytics event before the listener is called.
 */
package adapters

import adapter.HeaderFooterAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsLogger
import app.extensions.getDisplayName
import app.extensions.toShortDateString
import org.torrolia.certification.R
import org.torrolia.certification.api.model.PdcActivity

/**
 * Lists PDC activities: a tap on a row asks for its details, a tap on its registration link for
 * the link.
 */
class PdcActivityAdapter : HeaderFooterAdapter<PdcActivityAdapter.ViewHolder, Unit, PdcActivity, Unit>() {

    interface Listener {
        fun onItemClick(item: PdcActivity)
        fun onUrlClick(item: PdcActivity)
    }

    /**
     * With no listener set, a tap still logs its analytics event but goes nowhere else.
     */
    var listener: Listener? = null

    override fun onCreateItem(parent: ViewGroup, itemType: Int): ViewHolder {
        val holder = ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_pdc_activity, parent, false)
        )
        holder.itemView.setOnClickListener {
            // The position is read on click rather than captured here, because the same holder is
            // rebound to other rows as the list scrolls.
            activityAt(holder)?.let {
                AnalyticsLogger.logViewDetails()
                listener?.onItemClick(it)
            }
        }
        holder.linkView.setOnClickListener {
            activityAt(holder)?.let {
                AnalyticsLogger.logRegistrationInfo()
                listener?.onUrlClick(it)
            }
        }
        return holder
    }

    override fun onBindItem(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    private fun activityAt(holder: ViewHolder): PdcActivity? {
        // adapterPosition is NO_POSITION while the holder has no known place in the adapter, for
        // example just after its item was removed; such taps are dropped.
        val position = holder.adapterPosition
        return if (position == RecyclerView.NO_POSITION) null else getItem(position)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleView: TextView = itemView.findViewById(R.id.pdcActivityTitle)
        private val datesView: TextView = itemView.findViewById(R.id.pdcActivityDates)
        private val pdcsView: TextView = itemView.findViewById(R.id.pdcActivityPdcs)
        private val providerView: TextView = itemView.findViewById(R.id.pdcActivityProvider)
        private val locationView: TextView = itemView.findViewById(R.id.pdcActivityLocation)
        /**
         * Public so onCreateItem can attach the link click listener.
         */
        val linkView: TextView = itemView.findViewById(R.id.pdcActivityLink)

        fun bind(activity: PdcActivity) {
            titleView.text = activity.activityName
            // "03/01/2024 - 03/02/2024", or a single date when both are the same or one is missing.
            datesView.text = listOfNotNull(activity.startDate, activity.endDate)
                .map { it.toShortDateString() }
                .distinct()
                .joinToString(" - ")
            pdcsView.text = activity.pdc
            providerView.text = activity.provider
            // The location text is HTML, as on the detail screen.
            val location = activity.getDisplayName()
                ?.let { HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY).trim() }
            locationView.text = location
            // Hides the row when there is no location, and also when the HTML renders to
            // whitespace only, since trim then leaves an empty text.
            locationView.visibility = if (location.isNullOrEmpty()) View.GONE else View.VISIBLE
            // A url made only of spaces counts as missing, so the link is hidden.
            linkView.visibility = if (activity.url.isNullOrBlank()) View.GONE else View.VISIBLE
        }
    }
}
