package util.sequences

/**
 * A sequence that lazily applies [transformer] to each element of the underlying [sequence].
 */
class TransformingSequence<T, R>(
    private val sequence: Sequence<T>,
    private val transformer: (T) -> R
) : Sequence<R> {
    override fun iterator(): Iterator<R> = object : Iterator<R> {
        val iterator = sequence.iterator()
        override fun hasNext(): Boolean = iterator.hasNext()
        // transformer runs once per next() call, only as elements are pulled, and never from
        // hasNext().
        override fun next(): R = transformer(iterator.next())
    }
}
