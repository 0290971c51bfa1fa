package util.sequences

/**
 * A sequence that returns the elements of the underlying [sequence] skipping the [count] number of first
 * elements, and then returns all following elements.
 *
 * If the [sequence] has less than [count] elements, an empty sequence is returned. A zero
 * [count] yields a sequence similar to the original one; a negative [count] is rejected.
 */
class DropSequence<T>(private val sequence: Sequence<T>, private val count: Int) : Sequence<T>,
    DroppableSequence<T> {

    init {
        require(count >= 0) { "count must be non-negative, but was $count." }
    }

    // A negative sum means the counts overflowed, so the drops are nested instead of combined.
    override fun drop(n: Int): Sequence<T> {
        // Drops are merged, so drop(2) on a drop of 3 gives one DropSequence of 5. With count
        // Int.MAX_VALUE and n 1, the sum wraps negative.
        val newCount = count + n
        return if (newCount < 0) DropSequence(this, n) else DropSequence(sequence, newCount)
    }

    override fun iterator(): Iterator<T> = object : Iterator<T> {
        val iterator = sequence.iterator()
        var remaining = count

        // Skipping is lazy and happens on the first hasNext() or next(). remaining then stays 0,
        // so later calls skip nothing.
        private fun dropFirst() {
            // The loop stops early when the source runs out, giving an empty result for short
            // sequences.
            while (remaining > 0 && iterator.hasNext()) {
                iterator.next()
                remaining--
            }
        }

        override fun hasNext(): Boolean {
            dropFirst()
            return iterator.hasNext()
        }

        override fun next(): T {
            dropFirst()
            return iterator.next()
        }
    }
}
