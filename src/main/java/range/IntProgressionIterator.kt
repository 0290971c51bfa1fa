/*
 * Iterates an integer progression from first toward end by step, ending after it yields end
 * itself.
 */
package range

import java.util.NoSuchElementException

class IntProgressionIterator
(
    first: Int,
    private val end: Int,
    /**
     * The step of the progression.
     */
    private val step: Int
) : IntIterator() {
    private var pending: Boolean = if (step > 0) first <= end else first >= end
    private var next: Int = if (pending) first else end

    override fun hasNext(): Boolean {
        return pending
    }

    override fun nextInt(): Int {
        val value = next
        // Reaching end yields it once and clears pending. For example, 1 to 3 with step 1 yields
        // 1, 2, 3.
        if (value == end) {
            if (!pending) throw NoSuchElementException()
            pending = false
        } else {
            next += step
        }
        return value
    }
}
