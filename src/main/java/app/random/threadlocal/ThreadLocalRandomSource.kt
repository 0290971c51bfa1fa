package app.random.threadlocal

import app.random.PlatformRandom
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

/**
 * A [PlatformRandom] backed by the current thread's [ThreadLocalRandom].
 */
class ThreadLocalRandomSource : PlatformRandom() {
    /** The [java.util.Random] instance used for random number generation. */
    override val impl: Random
        get() = ThreadLocalRandom.current()
}
