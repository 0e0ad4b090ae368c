package app.base

import app.random.RandomSource

/**
 * Makes the [RandomSource] an engine draws from.
 */
abstract class BaseEngine {
    /**
     * Subclasses decide whether each call returns a fresh source.
     */
    abstract fun create(): RandomSource
}
