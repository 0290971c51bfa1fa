package app.binding

import android.widget.TextView
import app.rx.a_2

/**
 * Each subscription attaches its own watcher to this view.
 */
fun TextView.textChanges(): a_2<CharSequence> {
    return TextChangesObservable(this)
}
