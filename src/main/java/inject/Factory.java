package inject;

import javax.inject.Provider;

/**
 * A provider that builds a new instance on each get().
 */
public interface Factory<T> extends Provider<T> {
}
