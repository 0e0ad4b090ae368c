/*
 * Exposes a name and three parameter kinds: instance, extension receiver and value.
 */
package app.reflect

interface Parameterized {
    enum class ParameterKind {
        INSTANCE,
        EXTENSION_RECEIVER,
        VALUE
    }

    val name: String
}
