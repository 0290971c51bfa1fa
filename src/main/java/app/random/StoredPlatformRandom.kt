package app.random

import java.util.Random

internal class StoredPlatformRandom : PlatformRandom() {

    /** Holds one [Random] instance per thread. */
    private val storage = ThreadLocalStorage()

    /**
     * Throws ClassCastException if the stored value is not a Random.
     */
    override val impl: Random
        get() = storage.get() as Random
}
