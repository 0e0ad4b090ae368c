package engines

import app.base.BaseEngine
import app.random.RandomSource
import app.random.ThreadLocalRandomSource

/**
 * Engine factory that extends [BaseEngine] and creates a
 * [ThreadLocalRandomSource] as its [RandomSource].
 */
open class EngineFactory : BaseEngine() {
    /**
     * Each call builds a new ThreadLocalRandomSource; subclasses may override this.
     */
    override fun create(): RandomSource = ThreadLocalRandomSource()
}
