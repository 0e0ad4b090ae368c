/*
 * Hands out the current thread's ThreadLocalRandom, avoiding contention on one shared Random.
 */
package app.random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

/**
 * [Random]を使用する[RandomSource]の実装
 */
class ThreadLocalRandomSource : RandomSource() {
    override fun getRandom(): Random {
        return ThreadLocalRandom.current()
    }
}
