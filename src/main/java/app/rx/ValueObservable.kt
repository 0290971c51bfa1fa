package app.rx

import io.reactivex.Observable
import io.reactivex.Observer

/**
 * Observable that, on each subscription, first connects the observer to the subclass's source,
 * then immediately emits computeValue() as an initial item.
 */
abstract class ValueObservable<T : Any> : Observable<T>() {
    override fun subscribeActual(observer: Observer<in T>) {
        subscribeSource(observer)
        observer.onNext(computeValue())
    }

    protected abstract fun subscribeSource(observer: Observer<in T>)
    protected abstract fun computeValue(): T
}
