package app.widget

import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import org.torrolia.certification.R

/**
 * Gives a heading text, such as the settings greeting, the app's bold typeface.
 */
fun TextView.applyStyle() {
    typeface = ResourcesCompat.getFont(context, R.font.proximanova_bold)
}
