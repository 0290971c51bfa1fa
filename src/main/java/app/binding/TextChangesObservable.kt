/*
 * Turns edits of a TextView into an observable stream of its text. Each subscription attaches its
 * own TextWatcher, which forwards every onTextChanged to the observer. Disposing the subscription
 * removes that watcher again, and computeValue reads the view's text as it stands.
 */
package app.binding

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import app.rx.ValueObservable
import io.reactivex.Observer
import io.reactivex.android.MainThreadDisposable

class TextChangesObservable(private val view: TextView) : ValueObservable<CharSequence>() {
    override fun subscribeSource(observer: Observer<in CharSequence>) {
        val textWatcher = TextChangesListener(view, observer)
        observer.onSubscribe(textWatcher)
        view.addTextChangedListener(textWatcher)
    }

    override fun computeValue(): CharSequence {
        return view.text
    }

    private class TextChangesListener(private val view: TextView, private val observer: Observer<in CharSequence>) : MainThreadDisposable(), TextWatcher {
        override fun afterTextChanged(s: Editable) {}
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // dispose() from another thread defers onDispose to the main thread, so events can
            // still arrive in between; this check drops them.
            if (!isDisposed) {
                observer.onNext(s)
            }
        }

        override fun onDispose() {
            view.removeTextChangedListener(this)
        }

    }
}
