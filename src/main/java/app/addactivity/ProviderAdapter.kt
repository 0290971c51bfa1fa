/*
 * Shows a list of providers in a RecyclerView and lets the user narrow it by name. setProviders
 * stores a full copy in allProviders and a visible copy in shownProviders. filter rebuilds only
 * shownProviders from allProviders, so clearing the query brings every provider back. Binding,
 * item count and click lookups all read shownProviders.
 */
package app.addactivity

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.torrolia.certification.api.model.Provider
import java.util.Locale

class ProviderAdapter(private val onProviderClick: (Provider) -> Unit) : RecyclerView.Adapter<ProviderViewHolder>() {

    /**
     * Master list, changed only by setProviders; filter always starts from it.
     */
    private val allProviders = ArrayList<Provider>()
    private var shownProviders = mutableListOf<Provider>()

    override fun onBindViewHolder(holder: ProviderViewHolder, position: Int) {
        holder.bind(shownProviders[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProviderViewHolder {
        return ProviderViewHolder.Factory.create(parent).apply {
            itemView.setOnClickListener {
                // The position is read at click time, so it matches the row's current place in
                // shownProviders; a row not yet laid out again after a change has none.
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    val provider = shownProviders[adapterPosition]
                    onProviderClick(provider)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return shownProviders.size
    }

    /**
     * A null collection leaves both lists empty.
     */
    fun setProviders(providers: Collection<Provider>?) {
        allProviders.clear()
        shownProviders.clear()
        if (providers != null) {
            allProviders.addAll(providers)
            shownProviders.addAll(providers)
        }
        notifyDataSetChanged()
    }

    fun filter(query: String?) {
        if (query.isNullOrBlank()) {
            shownProviders.clear();
            shownProviders.addAll(allProviders)
        } else {
            // Trimmed, case-insensitive substring match in the default locale; for example, query
            // " Ab " matches a provider named "Cabin".
            val newList = allProviders.filter { it.name.trim().lowercase(Locale.getDefault()).contains(query.trim().lowercase(Locale.getDefault())) }
            shownProviders.clear()
            shownProviders.addAll(newList)
        }

        notifyDataSetChanged()
    }
}
