package app.reflect

/**
 * Lists the three variances a type parameter may have: invariant, in and out.
 */
enum class Variance {
    INVARIANT,
    IN,
    OUT
}
