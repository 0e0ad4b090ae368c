package attrs;

import jp.co.solnevan.android.rikunabi.twentysix.R;

/**
 * 独自ビューの属性の組。
 */
public class Styleables {

    /** RnSwipeDeck の属性。添字: 2 表示枚数, 4 最後のカードを上に, 5 最初のカードを上に, 6 回転角。 */
    public static final int[] SWIPE_DECK = R.styleable.RnSwipeDeck;
}
