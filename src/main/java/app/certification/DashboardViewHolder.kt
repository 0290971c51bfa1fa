/*
 * Renders one certification row on a dashboard list. create inflates the row layout, and bind
 * fills the title, a PDC subtitle, an optional info icon and a count badge from a
 * CertificationItem. Views are found once on first use and then cached. bind sets the icon and
 * badge visibility both ways, so a recycled row does not keep the visibility left by an earlier
 * item.
 */
package app.certification

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.torrolia.certification.R

class DashboardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    companion object {
        fun create(parent: ViewGroup): DashboardViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_dashboard, parent, false)
            return DashboardViewHolder(view)
        }
    }

    val titleText: TextView by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById<TextView>(R.id.textTitle) }
    val subtitleText: TextView by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById<TextView>(R.id.textSubtitle) }
    val iconView: ImageView by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById<ImageView>(R.id.icon) }
    val valueText: TextView by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById<TextView>(R.id.pdcValueTextView) }

    fun bind(item: CertificationItem) {

        // Missing or unparsable values fall back: the count to 0 and the maximum to 1. For
        // example, summary "abc" is not empty, so the subtitle reads "… of 1.0 maximum PDCs".
        val currentPdc = item.certification.pdcsEarned?.toFloatOrNull() ?: 0f
        val maxPdc = item.summary?.toFloatOrNull() ?: 1f

        titleText.text = item.certification.type

        subtitleText.text = if (item.summary.isNullOrEmpty()) {
            "$currentPdc PDCs"
        } else {
            "$currentPdc of $maxPdc maximum PDCs"
        }

        iconView.visibility = if (item.isAdvancing) View.VISIBLE else View.GONE
        if (item.isAdvancing) {
            iconView.setImageResource(R.drawable.ic_info_outline_black_24dp)
        }

        // The badge shows the count cut to a whole number, so 12.7 shows "12"; a zero count hides
        // it.
        valueText.visibility = if (currentPdc != 0f) View.VISIBLE else View.GONE
        if (currentPdc != 0f) {
            valueText.text = currentPdc.toInt().toString()
        }
    }
}
