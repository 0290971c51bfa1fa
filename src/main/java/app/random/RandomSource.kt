package app.random

import java.io.Serializable

abstract class RandomSource {
    abstract fun nextBits(): Int

    /** Default source that delegates to the platform implementation. */
    companion object Default : RandomSource(), Serializable {
        /**
         * Resolved once when the companion initializes; every nextBits call delegates to it.
         */
        private val instance: RandomSource = f7.b_2.a.b()

        override fun nextBits(): Int = instance.nextBits()
    }
}
