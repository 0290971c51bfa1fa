package app.binding

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import c6.b_2
import f6.k_2
import app.rx.a_2

class TextChangesObservable(private val view: TextView) : a_2<CharSequence>() {
    override fun E(observer: k_2<in CharSequence>) {
        // A new watcher is created per observer and handed to it before being added to the view.
        val textWatcher = TextChangesListener(view, observer)
        observer.a(textWatcher)
        view.addTextChangedListener(textWatcher)
    }

    /**
     * Reads the view's text at call time, not a cached copy.
     */
    override fun D(): CharSequence? {
        return view.text
    }

    private class TextChangesListener(private val view: TextView, private val observer: k_2<in CharSequence>) : b_2(), TextWatcher {
        override fun afterTextChanged(s: Editable) {}
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // Only this callback forwards text, so each edit emits once, carrying the full current
            // text s.
            if (!a()) {
                observer.h(s)
            }
        }

        /**
         * Detaches this watcher so the view stops referencing it and the observer.
         */
        override fun b() {
            view.removeTextChangedListener(this)
        }

    }
}
