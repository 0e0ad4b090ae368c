/*
 * Builds and inflates the swipe-recommend content panel from arguments packed by newInstance. The
 * chosen BravoDexType supplies the layout, and only EMPTY turns on the hide-banner flag.
 * onCreateView reads those arguments back and wires the known buttons to the host activity's click
 * handler. It then fills or hides the banner, title, subtitle and tutorial image, depending on
 * which of those views the layout contains. Create instances through newInstance, because
 * onCreateView assumes the arguments bundle is present.
 */
package app.bravodex;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.search.condition2.BaseSearchFragment;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;
import jp.co.solnevan.android.rikunabi.util.ImageLayoutUtil;
import jp.co.solnevan.android.rikunabi.util.ViewUtils;

/**
 * アクティビティに組み込まれるフラグメント
 *
 */
public class BravoDexContentFragment extends BaseSearchFragment {
    /**
     * Reads the id that newInstance stored. The given fragment must carry an arguments bundle; a
     * bundle without the key yields 0.
     */
    public static int getFragmentId(Fragment fragment) {
        int fragmentId = fragment.getArguments().getInt("fragmentId");
        return fragmentId;
    }

    /**
     * インスタンス作成
     *
     * @param fragmentId Activity内に複数のダイアログが存在している場合に、IDを付与して識別する
     * @param type ダイアログの種類
     * @param title ダイアログタイトル(未指定の場合はタイトルなし)
     * @param subTitle ダイアログのサブタイトル(未指定の場合はサブタイトルなし)
     */
    public static  BravoDexContentFragment newInstance(int fragmentId, BravoDexType type, String title, String subTitle) {
        BravoDexContentFragment fragment = new BravoDexContentFragment();
        Bundle args = new Bundle();
        args .putInt("fragmentId" , fragmentId);
        args.putInt("layout", type.layoutId);
        // Title and subtitle keys are written only when non-null, so onCreateView later reads null
        // for an omitted one and skips or hides that view.
        if (title != null) {
            args.putString("title", title);
        }
        if (subTitle != null) {
            args.putString("subTitle", subTitle);
        }
        // Only EMPTY sets this flag, so for example INTRO and FIRST keep the banner visible.
        args.putBoolean("no_image_banner", BravoDexType.EMPTY == type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layout = getArguments().getInt("layout");

        View result = inflater.inflate(layout, container, false);

        // Buttons get listeners only when the host activity itself handles clicks. Each id in
        // BravoDexButton is looked up, and ids absent from the inflated layout are skipped, so one
        // enum serves both layouts.
        if (getHostActivity() instanceof View.OnClickListener) {
            View.OnClickListener listener = (View.OnClickListener) getHostActivity();
            for (BravoDexButton buttonType: BravoDexButton.values()) {
                View button = result.findViewById(buttonType.viewId);
                if (button != null) {
                    button.setOnClickListener(new ActivityClickListener(listener));
                }

            }
        }

        ImageView banner = (ImageView) result.findViewById(R.id.swipe_recommend_dialog_bnr);
        if (banner != null) {
            banner.setImageResource(ImageLayoutUtil.firstValue(
                    R.drawable.kininaru_dialog_img, R.drawable.kininaru_dialog_img));
        }

        boolean noImageBanner = getArguments().getBoolean("no_image_banner");
        // When the banner must be hidden, its view is required: a layout without it fails at once
        // with the resource name instead of silently showing nothing.
        if (noImageBanner) {
            if (banner != null) {
                banner.setVisibility(View.GONE);
            } else {
                throw new RuntimeException("Required id is missing: " + result.getResources().getResourceName(R.id.swipe_recommend_dialog_bnr));
            }
        }
        TextView title = (TextView) result.findViewById(R.id.swipe_recommend_title);
        String titleValue = getArguments().getString("title");
        // An empty or missing title leaves the layout's own text untouched, while an empty
        // subtitle hides its view instead.
        if (title != null && !TextUtils.isEmpty(titleValue)) {
            ViewUtils.setTextAndFit(title,titleValue);
        }
        TextView subTitle = (TextView) result.findViewById(R.id.swipe_recommend_sub_title);
        String subTitleValue = getArguments().getString("subTitle");
        if (subTitle != null && !TextUtils.isEmpty(subTitleValue)) {
            subTitle.setText(subTitleValue);
        } else if (subTitle != null) {
            subTitle.setVisibility(View.GONE);
        }

        ImageView bravoDexImage = (ImageView) result.findViewById(R.id.swipe_recommend_tutorial_image);
        if (bravoDexImage != null) {
            int resourceId = ImageLayoutUtil.firstValue(R.drawable.bg_swipe_recommend_intro,R.drawable.bg_swipe_recommend_intro);
            bravoDexImage.setImageResource(resourceId);
        }
        return result;
    }

    /**
     * スワイプレコメンドのこの画面で使われるボタン
     */
    public static enum BravoDexButton {
        TUTORIAL_CLOSE(R.id.swipe_recommend_tutorial_close),
        END(R.id.swipe_recommend_end),
        TUTORIAL_START(R.id.swipe_recommend_tutorial_start),
        ;
        public final int viewId;
        /**
         * Linear search over the three buttons that returns null for any id not listed, so callers
         * must check before switching on the result.
         */
        public static BravoDexButton fromViewId(int viewId) {
            for (BravoDexButton value: BravoDexButton.values()) {
                if (value.viewId == viewId) {
                    return value;
                }
            }
            return  null;
        }

        private BravoDexButton(int viewId) {
            this.viewId = viewId;
        }
    }

    /**
     * スワイプレコメンドのダイアログ形式
     */
    public static enum BravoDexType {
        /**イントロ*/
        INTRO(R.layout.swipe_recommend_intro, true),
        CONNECTION_ERROR(R.layout.swipe_recommend_dialog, false),
        NO_ADD(R.layout.swipe_recommend_dialog, false),
        EMPTY(R.layout.swipe_recommend_dialog, false),
        FIRST(R.layout.swipe_recommend_dialog, false),
        ;
        public final int layoutId;
        public final boolean hasBanner;

        private BravoDexType(int layoutId, boolean hasBanner) {
            this.layoutId = layoutId;
            this.hasBanner = hasBanner;
        }
    }
}
