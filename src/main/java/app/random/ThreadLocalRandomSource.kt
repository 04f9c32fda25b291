/*
 * Draws random values from the calling thread's ThreadLocalRandom, so each thread uses its own
 * generator.
 */
package app.random

import randomness.RandomSource
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomSource : RandomSource() {
    override fun random(): Random = ThreadLocalRandom.current()

    override fun nextIntInRange(minInclusive: Int, maxExclusive: Int): Int =
        ThreadLocalRandom.current().nextInt(minInclusive, maxExclusive)
}
