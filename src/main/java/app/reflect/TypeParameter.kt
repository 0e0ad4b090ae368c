package app.reflect

/**
 * Describes a type parameter as a classifier with its name, upper bound types and variance.
 */
interface TypeParameter : Classifier {
    val name: String

    val upperBounds: List<TypeReference>

    val variance: Variance
}
