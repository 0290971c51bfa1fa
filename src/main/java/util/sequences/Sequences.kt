package util.sequences

/**
 * Converts the Iterator to a Sequence of type [T].
 *
 * The Sequence can only produces the Iterator once when iterating, to make this a lot more predictable and explicit.
 */
fun <T> Iterator<T>.asSequence(): Sequence<T> {
    return object : Sequence<T> {
        /**
         * The same iterator is returned every time, so a second pass would silently see it
         * exhausted. constrainOnce turns that into an error.
         */
        override fun iterator(): Iterator<T> = this@asSequence
    }.constrainOnce()
}

/**
 * Wraps this Sequence ensuring if iterator is called more than once the operation will fail.
 *
 * @see ConsumeOnceSequence
 */
fun <T> Sequence<T>.constrainOnce(): Sequence<T> {
    // An already constrained sequence is returned as is, instead of being wrapped twice.
    return when (this) {
        is ConsumeOnceSequence -> this
        else -> ConsumeOnceSequence(this)
    }
}
