package app.random

import java.util.Random

/**
 * Supplies the [Random] that random numbers are drawn from.
 */
abstract class RandomSource {
    /**
     * Subclasses choose the generator; for example, a fixed seed repeats the same sequence.
     */
    abstract fun getRandom(): Random
}
