/*
 * Process-wide holder for one current count, shared through getInstance. The count starts at 0 and
 * is overwritten, not added to, by setCount.
 */
package app.state;

public class CountState {

    /**
     * シングルトン
     */
    private static final CountState INSTANCE = new CountState();

    /**
     * 現在の件数
     */
    private int count;

    private CountState() {

    }

    public static CountState getInstance() {
        return INSTANCE;
    }

    public int getCount() {
        return this.count;
    }

    public void setCount(final int count) {
        this.count = count;
    }
}
