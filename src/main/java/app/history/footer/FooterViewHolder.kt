/*
 * Holds the history list's footer row, which has no binding logic; create inflates footer_history
 * with the parent's layout params but without attaching it, since RecyclerView attaches rows
 * itself.
 */
package app.history.footer

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.torrolia.certification.R

class FooterViewHolder(
    footerView: View
) : RecyclerView.ViewHolder(footerView) {

    companion object Factory {

        fun create(parent: ViewGroup): FooterViewHolder = FooterViewHolder(
            LayoutInflater
                .from(parent.context)
                .inflate(R.layout.footer_history, parent, false)
        )
    }
}
