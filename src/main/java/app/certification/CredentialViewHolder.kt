/*
 * Shows one specialty credential as a list row. create inflates the row layout into a new holder,
 * and bind fills its two text views from the credential. Views are looked up on first access and
 * then cached, so bind can run again cheaply each time the row is recycled.
 */
package app.certification

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.torrolia.certification.R
import org.torrolia.certification.api.model.SpecialtyCredential
import app.ui.DateFormats
import android.view.View

class CredentialViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    companion object {
        fun create(parent: ViewGroup): CredentialViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_specialty_credential, parent, false)
            return CredentialViewHolder(view)
        }
    }

    /**
     * NONE means lazy does no locking, so these views must be read from one thread.
     */
    val dateRangeText: TextView by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById<TextView>(R.id.textDateRange) }
    val titleText: TextView by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById<TextView>(R.id.textTitle) }

    fun bind(item: SpecialtyCredential) {
        dateRangeText.text = "${DateFormats.dateFormat.format(item.startDate)} - ${DateFormats.dateFormat.format(item.endDate)}"
        titleText.text = "${item.microcredentialType} - ${item.status}"
    }
}
