package app.logging;

/**
 * Callback interface that receives a boolean result.
 */
public interface ResultCallback {

    /**
     * The callback method that will provide the result value.
     *
     * @param result the result value.
     */
    void onResult(boolean result);
}
