package exception;

/**
 * アプリのバージョン情報が取得できないときの例外
 */
public class VersionException extends Exception {

    /**
     * The underlying failure is kept as the cause, so stack traces show it.
     */
    public VersionException(Throwable cause) {
        super(cause);
    }
}
