package range

class IntRange(start: Int, endInclusive: Int) : IntProgression(start, endInclusive, 1) {
    val start: Int
        get() = first

    val endInclusive: Int
        get() = last

    /**
     * All empty ranges are equal whatever their bounds, so 5..1 equals EMPTY (1..0).
     */
    override fun equals(other: Any?): Boolean =
        other is IntRange && (isEmpty() && other.isEmpty() ||
                first == other.first && last == other.last)

    /**
     * Empty ranges share -1 so that equal ranges always hash alike.
     */
    override fun hashCode(): Int = if (isEmpty()) -1 else 31 * first + last

    override fun isEmpty(): Boolean = first > last

    override fun toString(): String = "$first..$last"

    companion object Companion {
         /** An empty range of values of type Int. */
         val EMPTY = IntRange(1, 0)

    }
}
