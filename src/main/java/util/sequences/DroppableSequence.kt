package util.sequences

/**
 * A sequence that can drop its first elements itself, so that chained drops combine into one
 * (see [DropSequence]) instead of nesting a wrapper per call.
 */
interface DroppableSequence<T> : Sequence<T> {
    fun drop(n: Int): Sequence<T>
}
