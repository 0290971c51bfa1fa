package util.sequences

import java.util.concurrent.atomic.AtomicReference

/**
 * Wraps a [Sequence] so that the [iterator] of the underlying sequence can be obtained only once. The reference
 * is cleared atomically, so only the first call returns an iterator and later calls fail.
 *
 * @see constrainOnce
 * @see asSequence
 */
class ConsumeOnceSequence<T>(sequence: Sequence<T>) : Sequence<T> {
    private val sequenceRef = AtomicReference<Sequence<T>?>(sequence)

    /**
     * getAndSet(null) lets exactly one caller win, even across threads. Every later call sees null
     * and throws IllegalStateException.
     */
    override fun iterator(): Iterator<T> = sequenceRef.getAndSet(null)?.iterator() ?: error(
        "This sequence can be consumed only once."
    )
}
