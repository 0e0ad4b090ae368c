/*
 * Shows a help page for the my-page screens: a local HTML asset in a WebView under a title
 * supplied by the caller. createIntent packs the title and the asset file name into extras, which
 * onCreate reads back. The title also selects the analytics tracker. Back and the toolbar close
 * icon both finish with the exit animation.
 */
package jp.co.solnevan.android.rikunabi.activity.mypage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import jp.co.solnevan.android.rikunabi.activity.RnActivity;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.CompanyPageTracking;

/**
 * マイページの説明用Activity.
 */
public class MypageDescriptionActivity extends RnActivity {

    public static Intent createIntent(Context context, String title, String htmlUrl) {
        Intent intent = new Intent(context, MypageDescriptionActivity.class);
        intent.putExtra("mypage_desc_title", title);
        intent.putExtra("mypage_desc_html", htmlUrl);
        return intent;
    }

    @Override
    public AdobeAnalyticsTracker.MeasurementTracker getMeasurementTracker() {
        // The title is compared with resource strings, so only the two known titles map to
        // trackers. TextUtils.equals accepts a null title, and any other title yields null.
        if (TextUtils.equals(pageTitle, getString(R.string.reflection_list_desc_title))) {
            // 気になる一覧説明
            return CompanyPageTracking.favoriteIntro;
        } else if (TextUtils.equals(pageTitle, getString(R.string.entry_list_desc_title))) {
            // エントリー一覧説明
            return CompanyPageTracking.internshipIntroPage;
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        // The exit animation is set right after finish so that it applies to this close. The 0
        // means the screen underneath gets no enter animation.
        finish();
        closeWithAnimation();
    }

	/**
	 * Set in onCreate and read later by getMeasurementTracker.
	 */
	private String pageTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Extras are read without a null check, so this screen has to be started with the extras
        // that createIntent puts in.
        Bundle intentBundle = getIntent().getExtras();
        String fileName = intentBundle.getString("mypage_desc_html");
        pageTitle = intentBundle.getString("mypage_desc_title");

        setToolbarTitle(pageTitle);

        WebView mWebV = (WebView) findViewById(R.id.support_manual_webview);
		// Long presses are consumed, so the WebView offers no text selection or context menu.
		mWebV.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return true;// 長押し無効
			}
		});
		// With a WebViewClient set, links followed inside the page load in this WebView instead of
		// being handed to another app.
		mWebV.setWebViewClient(new WebViewClient());
		mWebV.setWebChromeClient(new WebChromeClient());
		mWebV.loadUrl("file:///android_asset/html/" + fileName);
    }

    @Override
    public jp.co.solnevan.android.rikunabi.util.AnalyticsTracker.ScreenType getScreenType() {
        return null;
    }


    @Override
    public void setContentLayout() {
        setContentView(R.layout.mypage_description);
        init();
    }

    private void closeWithAnimation() {
        overridePendingTransition(0, R.anim.campaign_close_exit);
    }

    @Override
    protected void setupToolbar() {
        toolbar.setNavigationIcon(R.drawable.ic_action_cancel_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon behaves exactly like back.
                onBackPressed();
            }
        });
    }

}
