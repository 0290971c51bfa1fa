package app.rx

import f6.h_2
import f6.k_2

abstract class ValueObservable<T> : h_2<T>() {
    /**
     * Subscribes the observer to the source before handing it the computed value.
     */
    override fun y(observer: k_2<in T>) {
        subscribeSource(observer)
        observer.h(computeValue())
    }

    protected abstract fun subscribeSource(observer: k_2<in T>)
    protected abstract fun computeValue(): T
}
