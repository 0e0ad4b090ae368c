package guard;

/**
 * Guards work that must not overlap or run too long.
 */
public interface Guard {
}
