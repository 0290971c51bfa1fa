/*
 * Holds up to ten integer settings indexed by id, with one bit per id recording which have been
 * set, so unset ids fall back to per-property defaults. set and merge write the value and the flag
 * together, keeping the two in step.
 */
package app.http2

class Settings {
    private var presentFlags: Int = 0
    private val values: IntArray = IntArray(10)

    val headerTableSize: Int
        get() = when {
            presentFlags and (1 shl 1) == 0 -> -1
            else -> values[1]
        }

    val maxHeaderListSize: Int
        get() = when {
            presentFlags and (1 shl 7) == 0 -> 65535
            else -> values[7]
        }

    val initialWindowSize: Int
        get() = when {
            presentFlags and (1 shl 4) == 0 -> 65535
            else -> values[4]
        }

    fun getMaxFrameSize(defaultValue: Int): Int =
        when {
            presentFlags and (1 shl 5) == 0 -> defaultValue
            else -> values[5]
        }

    fun set(id: Int, value: Int): Settings =
        apply {
            // Ids outside 0..9 are silently ignored, so set(12, x) changes nothing.
            if (id in values.indices) {
                presentFlags = presentFlags or (1 shl id)
                values[id] = value
            }
        }

    fun merge(settings: Settings) {
        for (i in 0..9) {
            if (settings.isSet(i)) {
                set(i, settings.valueAt(i))
            }
        }
    }

    /** Returns the number of settings that are set.  */
    fun size(): Int {
        return Integer.bitCount(presentFlags)
    }

    /**
     * Reads the stored slot whatever its flag says, so an id that was never set returns 0.
     */
    fun valueAt(i: Int) = values[i]

    fun isSet(id: Int): Boolean {
        val bit = 1 shl id
        return presentFlags and bit != 0
    }

    companion object
}
