/*
 * Adapts TextView text changes into callbacks and into a Flowable that reports whether the text is
 * non-empty.
 */
package app.extensions

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import app.binding.textChanges
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers

fun TextView.addOnTextChangedListener(onTextChanged: (s: CharSequence, start: Int, before: Int, count: Int) -> (Unit)) {
    // Each call adds another watcher, and none is ever removed. Only onTextChanged is passed on to
    // the caller.
    addTextChangedListener(object : TextWatcher {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            onTextChanged.invoke(s, start, before, count)
        }

        override fun afterTextChanged(s: Editable) {
            //unused
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            //unused
        }

    })
}

/**
 * Observe if the text view's text isn't empty
 */
fun TextView.observeNotEmpty(): Flowable<Boolean> {
    // LATEST keeps only the newest emptiness value when the subscriber falls behind, and values
    // are delivered on the main thread.
    return textChanges()
            .map { it.isNotEmpty() }
            .toFlowable(BackpressureStrategy.LATEST)
            .observeOn(AndroidSchedulers.mainThread())
}
