/*
 * Inflates one provider row and writes the provider's name into its title text view; the adapter
 * creates holders through Factory.create and calls bind for each position.
 */
package app.addactivity

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.torrolia.certification.R
import org.torrolia.certification.api.model.Provider

class ProviderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    companion object Factory {
        fun create(parent: ViewGroup): ProviderViewHolder {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_provider, parent, false)
            return ProviderViewHolder(itemView)
        }
    }

    /**
     * Looked up once on first use and kept while the holder is recycled; the lazy is
     * unsynchronized, so it assumes single-thread access.
     */
    val titleView by lazy(LazyThreadSafetyMode.NONE) {
        itemView.findViewById<TextView>(R.id.textTitle)
    }

    fun bind(provider: Provider) {
        titleView.text = provider.name
    }
}
