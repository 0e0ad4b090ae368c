/*
 * Three flexibility levels a JavaTypeAttributes can carry; INFLEXIBLE is its default.
 */
package type.attributes;

public enum TypeFlexibility {
    INFLEXIBLE,
    FLEXIBLE_UPPER_BOUND,
    FLEXIBLE_LOWER_BOUND;
}
