/*
 * Shares one set of left, top, right and bottom padding values through getInstance. All four start
 * at 0, and each setter changes only its own side.
 */
package app.state;

/**
 * パディングの状態を保持するシングルトンクラス
 */
public class PaddingState {

    /**
     * シングルトン
     */
    private static final PaddingState INSTANCE = new PaddingState();

    /**
     * パディング
     */
    private int left;
    private int top;
    private int right;
    private int bottom;

    private PaddingState() {

    }

    public static PaddingState getInstance() {
        return INSTANCE;
    }


    public int getLeft() {
        return this.left;
    }

    public int getBottom() {
        return this.bottom;
    }

    public int getTop() {
        return this.top;
    }

    public int getRight() {
        return this.right;
    }

    /**
     * Returns every side to 0, the same state as a fresh instance.
     */
    public void reset() {
        this.left = 0;
        this.top = 0;
        this.right = 0;
        this.bottom = 0;
    }

    /**
     * Setters accept any int, negative values included, without checks.
     */
    public void setLeft(int left) {
        this.left = left;
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public void setRight(int right) {
        this.right = right;
    }
}
