/*
 * Keeps a stack of adapter-backed cards that the user swipes left or right. The last child is the
 * top card, because translationZ rises with child index, and addCard puts each new card at index
 * 0, the bottom. loadedCount tracks how many adapter positions have been inflated; onLayout and
 * the data-set observer fill the deck up to visibleCount. A swipe, by touch through
 * MenuIconResolver or through swipeLeft and swipeRight, schedules the top card's removal 200 ms
 * later and reports its adapter position through EventCallback. It then loads the next card and
 * moves the touch handler to the new top card.
 */
package jp.co.solnevan.android.rikunabi.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.drawable.LevelListDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Adapter;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import java.util.ArrayList;

import attrs.Styleables;

public class RnSwipeDeck extends FrameLayout {
    private final float density = getContext().getResources().getDisplayMetrics().density;
    /**
     * Distance that non-top cards are parked below the top position: 470 dp, which is 940 px at
     * density 2.
     */
    private final int swipeThreshold = (int) (470 * this.density);
    private float rotationDegrees;
    /**
     * Number of cards the deck keeps loaded, read from the styled attributes (default 3).
     */
    private int visibleCount;
    private Adapter adapter;
    private EventCallback eventCallback;
    private MenuIconResolver swipeHelper;
    /**
     * Padding is captured once in the constructor and used for card placement and measuring.
     */
    private int paddingTop;
    private int paddingBottom;
    private int paddingLeft;
    private int paddingRight;

    /**
     * 現在カードIndexの位置
     */
    private int loadedCount = 0;

    /**
     * trueのときはカードの移動アニメーションを省略し、アダプタ設定時にカード位置を保持する
     */
    private boolean keepPosition = false;

    private DataSetObserver dataSetObserver;

    /**
     * Number of swiped cards still waiting for RemoveViewTask. They are always the last children.
     */
    private int pendingRemovals = 0;

    private int buttonAllowId;
    private int buttonDenyId;

    public RnSwipeDeck(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads attributes by index from Styleables.SWIPE_DECK with defaults 3, 15, true and
        // false. recycle runs in finally, even if a read throws.
        TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(attrs, Styleables.SWIPE_DECK, 0, 0);
        boolean lastCardOnTop = true;
        boolean firstCardOnTop = false;

        try {
            visibleCount = styledAttributes.getInt(2, 3);
            rotationDegrees = styledAttributes.getFloat(6, 15);
            lastCardOnTop = styledAttributes.getBoolean(4, true);
            firstCardOnTop = styledAttributes.getBoolean(5, false);
        } finally {
            styledAttributes.recycle();
        }

        paddingBottom = getPaddingBottom();
        paddingLeft = getPaddingLeft();
        paddingRight = getPaddingRight();
        paddingTop = getPaddingTop();

        // Child clipping is off so that dragged or rotated cards can draw outside the deck's
        // bounds.
        setClipToPadding(false);
        setClipChildren(false);
        setWillNotDraw(false);

        if (lastCardOnTop) {
            ViewCompat.setTranslationZ(this, Float.MAX_VALUE);
        }

        // Runs after the lastCardOnTop branch, so when both flags are true this value is the one
        // that remains.
        if (firstCardOnTop) {
            ViewCompat.setTranslationZ(this, Float.MIN_VALUE);
        }
    }

    /**
     * Cards beyond visibleCount are parked swipeThreshold below the top. The new view is put first
     * in the list and becomes child 0, the bottom of the stack. Every child is re-added with the
     * new view's layout params and measured exactly to the padded size.
     */
    private void addCard(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        if (getChildCount() >= visibleCount) {
            view.setY(paddingTop + swipeThreshold);
        } else {
            view.setY(paddingTop);
        }

        ArrayList<View> viewList = new ArrayList<>();
        viewList.add(view);
        for (int i = 0; i < getChildCount(); i++) {
            viewList.add(getChildAt(i));
        }
        removeAllViews();
        for (View v : viewList) {
            addViewInLayout(v, -1, params, true);
            v.measure(
                    (getWidth() - (paddingLeft + paddingRight)) | MeasureSpec.EXACTLY,
                    (getHeight() - (paddingTop + paddingBottom)) | MeasureSpec.EXACTLY
            );
        }
        updateTranslationZ();
    }

    /**
     * Inflates position loadedCount with no convertView and adds it at the bottom. When the
     * adapter is exhausted it adds nothing but still re-attaches the swipe listener.
     */
    private void loadNextCard() {
        if (loadedCount < adapter.getCount()) {
            View convertView = adapter.getView(loadedCount, null, this);
            convertView.setLayerType(LAYER_TYPE_HARDWARE, null);
            addCard(convertView);
            loadedCount++;
        }
        attachSwipeListener();
    }

    /**
     * カードの位置から指定の座標に移動させる
     *
     * @param index カードのインデックス
     * @param isVisible 表示させるか否か
     */
    private void layoutCard(int index, boolean isVisible) {
        // Index -1 is what callers pass when the deck has no children.
        if (index < 0) {
            return;
        }
        final View cardElement = getChildAt(index);
        final int w = cardElement.getMeasuredWidth();
        final int h = cardElement.getMeasuredHeight();
        // The card is centred horizontally with its top at paddingTop; its visible position is
        // then moved by animating y.
        int left = (int) ((getWidth() - w) / 2);
        int top = paddingTop;
        cardElement.layout(left, top, left + w, top + h);

        if (isVisible) {
            // The visible top card slides to paddingTop in 200 ms, or instantly when keepPosition
            // is set. Other cards jump straight to the parked offset.
            cardElement.animate().setDuration((!keepPosition ? 200 : 0)).y(paddingTop);
        } else {
            cardElement.animate().setDuration(0).y(paddingTop + swipeThreshold);
        }
        keepPosition = false;
    }

    private void removeTopCard() {
        // Picks the top card while skipping cards still awaiting removal. With 4 children and 1
        // pending removal, this returns index 2.
        final View topCard = getChildAt(getChildCount() - 1 - pendingRemovals);
        if (topCard != null) {
            topCard.setOnTouchListener(null);
            // Dropped here; attachSwipeListener creates a new one for the next top card.
            swipeHelper = null;
            removeViewDelayed(topCard);
        }
    }

    private void removeViewDelayed(View v) {
        // Counted before the task runs, so lookups made in the meantime skip this card.
        pendingRemovals++;
        new RemoveViewTask().execute(v);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void updateTranslationZ() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            for (int i = 0, count = getChildCount(); i < count; i++) {
                // Z values are 0, 10, 20 and so on by index, so the last child draws above the
                // others.
                getChildAt(i).setTranslationZ(i * 10);
            }
        }
    }

    private void attachSwipeListener() {
        View topCard;
        // Right after a swipe on a full deck of 3, the swiped card is still the last child and a
        // new card was added at index 0, giving 4 children. The second-last child is therefore the
        // new top.
        if (getChildCount() == visibleCount + 1) {
            topCard = getChildAt(getChildCount() - 2);
        } else {
            topCard = getChildAt(getChildCount() - 1);
        }
        int paddingLeft = this.paddingLeft;
        int paddingTop = this.paddingTop;
        if (topCard != null) {
            MenuIconResolver.SwipeListener swipeListener = new MenuIconResolver.SwipeListener() {

                @Override
                public void onDragStart() {
                    if (eventCallback != null) {
                        eventCallback.onDragStart();
                    }
                }

                @Override
                public void onDragEnd() {
                    if (eventCallback != null) {
                        eventCallback.onDragEnd();
                    }
                }

                @Override
                public void onSwipedRight() {
                    // Adapter position of the swiped card. With loadedCount 4 and 3 children after
                    // the previous removal finished, it is 1.
                    final int index = loadedCount - getChildCount();
                    removeTopCard();
                    if (eventCallback != null) {
                        eventCallback.onSwipedRight(index);
                    }
                    loadNextCard();
                }

                @Override
                public void onSwipedLeft() {
                    final int index = loadedCount - getChildCount();
                    removeTopCard();
                    if (eventCallback != null) {
                        eventCallback.onSwipedLeft(index);
                    }
                    loadNextCard();
                }

                @Override
                public void onDrag(float x) {
                    if (eventCallback != null) {
                        eventCallback.onDrag(x);
                    }
                }

                @Override
                public void onSwipeCancelled() {
                }
            };
            swipeHelper = new MenuIconResolver(topCard, swipeListener, paddingLeft, paddingTop, rotationDegrees);

            // An ID of 0 means the button is not set. Set buttons inside the top card get a
            // press-scale feedback listener.
            if (buttonAllowId != 0) {
                topCard.findViewById(buttonAllowId).setOnTouchListener(new PressFeedbackListener(topCard.findViewById(buttonAllowId)));
            }
            if (buttonDenyId != 0) {
                topCard.findViewById(buttonDenyId).setOnTouchListener(new PressFeedbackListener(topCard.findViewById(buttonDenyId)));
            }

            topCard.setOnTouchListener(swipeHelper);
        }
    }

    /**
     * Skipped while the deck holds visibleCount + 1 children, the state between a swipe and the
     * finish of its removal task. Otherwise it animates through swipeHelper, then removes, reports
     * and reloads as the touch path does.
     */
    public void swipeLeft(int duration) {
        if (getChildCount() > 0 && getChildCount() < visibleCount + 1) {
            swipeHelper.swipeLeft(duration);
            int index = loadedCount - getChildCount();
            removeTopCard();
            if (eventCallback != null) {
                eventCallback.onSwipedLeft(index);
            }
            loadNextCard();
        }
    }

    /**
     * Mirror of swipeLeft, reporting a right swipe.
     */
    public void swipeRight(int duration) {
        if (getChildCount() > 0 && getChildCount() < visibleCount + 1) {
            swipeHelper.swipeRight(duration);
            int index = loadedCount - getChildCount();
            removeTopCard();
            if (eventCallback != null) {
                eventCallback.onSwipedRight(index);
            }
            loadNextCard();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // With no adapter or an empty adapter, the deck resets to position 0 and drops every card.
        if (adapter == null || adapter.getCount() == 0) {
            loadedCount = 0;
            removeAllViewsInLayout();
            return;
        }
        // Tops the deck up to visibleCount; loadNextCard adds nothing once the adapter runs out.
        for (int i = getChildCount(); i < visibleCount; i++) {
            loadNextCard();
        }

        // Every card except the last is parked and hidden; only the top card is moved into view.
        for (int i = 0; i < getChildCount() - 1; i++) {
            layoutCard(i, false);
        }
        layoutCard(getChildCount() - 1, true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        setMeasuredDimension(widthSize, heightSize);
    }


    /**
     * Stops observing the previous adapter. Unless keepPosition is set it restarts at position 0,
     * and it clears the cards so the next layout reloads them.
     */
    public void setAdapter(Adapter a) {
        if (adapter != null)
            adapter.unregisterDataSetObserver(dataSetObserver);
        adapter = a;
        if (!keepPosition) {
            loadedCount = 0;
        }
        adapter.registerDataSetObserver(dataSetObserver = new DataSetObserver() {

            @Override
            public void onChanged() {
                super.onChanged();

                // カードがデッキ枚数より小さい時に一括で追加読み込み
                int count = getChildCount();
                // Refills only when fewer than visibleCount cards are loaded; cards already on
                // screen are not re-rendered.
                if (count < visibleCount) {
                    for (int i = count; i < visibleCount; i++) {
                        loadNextCard();
                    }
                    for (int i = 0; i < getChildCount() - 1; i++) {
                        layoutCard(i, false);
                    }
                    layoutCard(getChildCount() - 1, true);
                }
            }

            @Override
            public void onInvalidated() {
                // Invalidation drops every card, and the relayout reloads from adapter position 0.
                loadedCount = 0;
                removeAllViews();
                RnSwipeDeck.this.requestLayout();
            }
        });
        removeAllViewsInLayout();
        requestLayout();
    }

    public void setButtonAllow(int buttonAllowId) {
        this.buttonAllowId = buttonAllowId;
    }

    public void setButtonDeny(int buttonDenyId) {
        this.buttonDenyId = buttonDenyId;
    }

    public void setEventCallback(EventCallback cb) {
        this.eventCallback = cb;
    }

    /**
     * Positions are adapter positions. onDeckEmpty fires after a removal leaves no children.
     */
    public interface EventCallback {
        void onSwipedLeft(int position);

        void onSwipedRight(int position);

        void onDrag(float x);

        void onDeckEmpty();

        void onDragStart();

        void onDragEnd();
    }

    /**
     * Sleeps 200 ms on a background thread, then removes the card on the main thread in
     * onPostExecute. execute uses AsyncTask's serial executor, so removals finish in the order
     * they were started.
     */
    private class RemoveViewTask extends AsyncTask<View, Void, View> {
        @Override
        protected View doInBackground(View... params) {
            SystemClock.sleep(200);
            return params[0];
        }

        @Override
        protected void onPostExecute(View result) {
            super.onPostExecute(result);
            // Decremented just before removeView, so the count matches the children still waiting
            // at the end of the stack.
            pendingRemovals--;
            removeView(result);
            if (getChildCount() <= 0 && eventCallback != null) {
                eventCallback.onDeckEmpty();
            }
        }
    }

    /**
     * ボタンが押されたときのアニメーション
     */
    private static class PressFeedbackListener implements OnTouchListener {

        private View view;
        /**
         * The button's background must be a LevelListDrawable because of the cast below. Level 1
         * draws the pressed look and level 0 the normal one.
         */
        private LevelListDrawable background;

        private PressFeedbackListener(View view) {
            this.view = view;
            this.background = (LevelListDrawable) view.getBackground();
        }

        /**
         * Shrinks to 95% over 100 ms and, with fillAfter, stays shrunk until released. The pressed
         * level is set as the animation starts.
         */
        private ScaleAnimation createPressInAnimation() {
            ScaleAnimation scaleAnimation = new ScaleAnimation(
                    1,    // xFrom
                    0.95f,    // xTo
                    1,    // yFrom
                    0.95f,    // yTo
                    Animation.RELATIVE_TO_SELF,    // pivotXType
                    0.95f,    // pivotXValue
                    Animation.RELATIVE_TO_SELF,    // pivotYType
                    0.95f);    // pivotYValue

            scaleAnimation.setDuration(100);
            scaleAnimation.setFillAfter(true);
            scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    background.setLevel(1);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }
            });

            return scaleAnimation;
        }

        /**
         * Grows back to full size, and the normal level is restored only when this animation ends.
         */
        private ScaleAnimation createPressOutAnimation() {
            ScaleAnimation scaleAnimation = new ScaleAnimation(
                    0.95f,    // xFrom
                    1,    // xTo
                    0.95f,    // yFrom
                    1,    // yTo
                    Animation.RELATIVE_TO_SELF,    // pivotXType
                    1,    // pivotXValue
                    Animation.RELATIVE_TO_SELF,    // pivotYType
                    1);    // pivotYValue

            scaleAnimation.setDuration(100);
            scaleAnimation.setFillAfter(true);
            scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    background.setLevel(0);
                }
            });

            return scaleAnimation;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    this.view.clearAnimation();
                    this.view.startAnimation(createPressInAnimation());
                    break;
                case MotionEvent.ACTION_UP:
                    this.view.clearAnimation();
                    this.view.startAnimation(createPressOutAnimation());
                    break;
            }
            // Returns false so the view's own touch and click handling still receives the event.
            return false;
        }
    }

}
