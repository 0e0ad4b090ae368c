package runner;

/**
 * Runs a unit of work (for example under a lock) and returns its result.
 */
public interface Runner {
    <T> T run(Work<T> work);

    interface Work<T> {
        T execute();
    }
}
