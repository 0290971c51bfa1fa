/*
 * Extension that wraps a TextView in a TextChangesObservable of its text.
 */
package app.binding

import android.widget.TextView
import app.rx.ValueObservable

fun TextView.textChanges(): ValueObservable<CharSequence> {
    return TextChangesObservable(this)
}
