package app.reflect

/**
 * A property whose value can be read.
 */
interface ReadableProperty<out V>
