/*
 * Shows a company's internship ratings in a scrolling tab and opens the related web pages.
 * onCreateView inflates the layout, routes four buttons to onClick through ActivityClickListener,
 * and picks the signed-in or signed-out layout. It fills the overall rating from
 * companyBody.companyItnRatingDto and, for signed-in users, the eight per-item rows through
 * showRatingStars. onClick hands each tap to one launcher that opens InnerBrowserActivity with a
 * URL tagged by RnWebViewUtil. addRecommendList then adjusts the divider and bottom margin. It
 * reads recommendLayout and bottomMarginLayout, which onCreateView assigns, so it must run after
 * the view is created.
 */
package app.company;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import app.config.AppEndpoints;
import app.messages.LoginSessionManager;
import jp.co.solnevan.android.rikunabi.activity.common.InnerBrowserActivity;
import jp.co.solnevan.android.rikunabi.dto.response.company.CompanyItnRatingDto;
import jp.co.solnevan.android.rikunabi.dto.response.hbase.HbaseRecommendCompanyListItemDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;
import jp.co.solnevan.android.rikunabi.ui.RnLinearLayout;
import jp.co.solnevan.android.rikunabi.ui.RnScrollView;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.LoginTracking;
import jp.co.solnevan.android.rikunabi.util.RnWebViewUtil;

/**
 * □評価□
 */
public class InternshipEvaluateTab extends CompanyTopFragment {
    /**
     * Assigned in onCreateView and read by addRecommendList; it stays null until the view has been
     * created.
     */
    private LinearLayout bottomMarginLayout;
  /**
   * Factory rather than a constructor argument, so the caller's sticky layout is set before
   * onCreateView reads it; an instance created any other way leaves stickyLayout unset and
   * onCreateView skips the visibility check.
   */
  public static InternshipEvaluateTab newInstance(RnLinearLayout stickyLayout) {
    InternshipEvaluateTab fragment = new InternshipEvaluateTab();
    fragment.stickyLayout = stickyLayout;
    return fragment;
  }

  /**
   * 区切り線・下部余白の表示設定
   */
  @Override
  public void addRecommendList(ArrayList<HbaseRecommendCompanyListItemDto> shiftSearchList) {
    // The superclass fills recommendLayout first, so the divider looked up next belongs to the
    // finished list.
    super.addRecommendList(shiftSearchList);
    View view = recommendLayout.findViewById(R.id.shift_search_divider);
    // The divider is hidden only when companyBody has an internship course and an empty contact.
    // In every other case, including a null companyBody, the bottom margin is zeroed and the
    // divider and list are shown.
    if (companyBody != null && companyBody.internshipCourse != null && TextUtils.isEmpty(companyBody.contact)) {
      view.setVisibility(View.GONE);
    } else {
      // The cast only holds while bottomMarginLayout's parent in the layout is a LinearLayout; any
      // other parent type throws ClassCastException.
      LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)bottomMarginLayout.getLayoutParams();
      layoutParams.setMargins(0,0,0,0);
      bottomMarginLayout.setLayoutParams(layoutParams);
      view.setVisibility(View.VISIBLE);
      // This also reverses the GONE that onCreateView sets for session-less users, so in this
      // branch the list appears for them too.
      recommendLayout.setVisibility(View.VISIBLE);
    }
  }

    /**
     * 星評価表示 ※星の全表示・非表示設定
     *
     * @param allRatingFlg 集計フラグ(1:表示 0:非表示)
     */
    private void showRatingStars(int allRatingFlg) {

        // Without rating data there is nothing to show, and the star rows keep their layout
        // defaults.
        if (companyBody == null || companyBody.companyItnRatingDto == null) {
            return;
        }

        // A flag of 0 puts a dash in each of the eight number texts and hides each bar. Any value
        // other than 0 or 1 leaves all sixteen views untouched.
        if (allRatingFlg == 0) { // 集計フラグOFFの場合は0、星を非表示に

            ((TextView) scrollView.findViewById(R.id.rating_number_1_text_view)).setText(R.string.dash_halfsize);
            // INVISIBLE rather than GONE keeps the bar's space, so the rows do not shift when the
            // stars are hidden.
            scrollView.findViewById(R.id.star_icon_rating_number_1_rating_bar).setVisibility(View.INVISIBLE);

            ((TextView) scrollView.findViewById(R.id.rating_number_2_text_view)).setText(R.string.dash_halfsize);
            scrollView.findViewById(R.id.star_icon_rating_number_2_rating_bar).setVisibility(View.INVISIBLE);

            ((TextView) scrollView.findViewById(R.id.rating_number_3_text_view)).setText(R.string.dash_halfsize);
            scrollView.findViewById(R.id.star_icon_rating_number_3_rating_bar).setVisibility(View.INVISIBLE);

            ((TextView) scrollView.findViewById(R.id.rating_number_4_text_view)).setText(R.string.dash_halfsize);
            scrollView.findViewById(R.id.star_icon_rating_number_4_rating_bar).setVisibility(View.INVISIBLE);

            ((TextView) scrollView.findViewById(R.id.rating_number_5_text_view)).setText(R.string.dash_halfsize);
            scrollView.findViewById(R.id.star_icon_rating_number_5_rating_bar).setVisibility(View.INVISIBLE);

            ((TextView) scrollView.findViewById(R.id.rating_number_6_text_view)).setText(R.string.dash_halfsize);
            scrollView.findViewById(R.id.star_icon_rating_number_6_rating_bar).setVisibility(View.INVISIBLE);

            ((TextView) scrollView.findViewById(R.id.rating_number_7_text_view)).setText(R.string.dash_halfsize);
            scrollView.findViewById(R.id.star_icon_rating_number_7_rating_bar).setVisibility(View.INVISIBLE);

            ((TextView) scrollView.findViewById(R.id.rating_number_8_text_view)).setText(R.string.dash_halfsize);
            scrollView.findViewById(R.id.star_icon_rating_number_8_rating_bar).setVisibility(View.INVISIBLE);

        } else if (allRatingFlg == 1) {

            ((TextView) scrollView.findViewById(R.id.rating_number_1_text_view))
                .setText(this.companyBody.companyItnRatingDto.companyRatingAllDto.ratingFirstRaw);
            // Each row pairs the Raw value as its text with the Round value as its star count.
            // Rows 2 to 8 repeat this with the Second to Eighth fields. companyRatingAllDto is not
            // null-checked here, so flag 1 requires it to be present.
            RatingBar ratingBar1 = scrollView.findViewById(R.id.star_icon_rating_number_1_rating_bar);
            ratingBar1.setVisibility(View.VISIBLE);
            ratingBar1.setRating(this.companyBody.companyItnRatingDto.companyRatingAllDto.ratingFirstRound);

            ((TextView) scrollView.findViewById(R.id.rating_number_2_text_view))
                .setText(this.companyBody.companyItnRatingDto.companyRatingAllDto.ratingSecondRaw);
            RatingBar ratingBar2 = scrollView.findViewById(R.id.star_icon_rating_number_2_rating_bar);
            ratingBar2.setVisibility(View.VISIBLE);
            ratingBar2.setRating(this.companyBody.companyItnRatingDto.companyRatingAllDto.ratingSecondRound);

            ((TextView) scrollView.findViewById(R.id.rating_number_3_text_view))
                .setText(this.companyBody.companyItnRatingDto.companyRatingAllDto.ratingThirdRaw);
            RatingBar ratingBar3 = scrollView.findViewById(R.id.star_icon_rating_number_3_rating_bar);
            ratingBar3.setVisibility(View.VISIBLE);
            ratingBar3.setRating(this.companyBody.companyItnRatingDto.companyRatingAllDto.ratingThirdRound);

            ((TextView) scrollView.findViewById(R.id.rating_number_4_text_view))
                .setText(this.companyBody.companyItnRatingDto.companyRatingAllDto.ratingFourthRaw);
            RatingBar ratingBar4 = scrollView.findViewById(R.id.star_icon_rating_number_4_rating_bar);
            ratingBar4.setVisibility(View.VISIBLE);
            ratingBar4.setRating(this.companyBody.companyItnRatingDto.companyRatingAllDto.ratingFourthRound);

            ((TextView) scrollView.findViewById(R.id.rating_number_5_text_view))
                .setText(this.companyBody.companyItnRatingDto.companyRatingAllDto.ratingFifthRaw);
            RatingBar ratingBar5 = scrollView.findViewById(R.id.star_icon_rating_number_5_rating_bar);
            ratingBar5.setVisibility(View.VISIBLE);
            ratingBar5.setRating(this.companyBody.companyItnRatingDto.companyRatingAllDto.ratingFifthRound);

            ((TextView) scrollView.findViewById(R.id.rating_number_6_text_view))
                .setText(this.companyBody.companyItnRatingDto.companyRatingAllDto.ratingSixthRaw);
            RatingBar ratingBar6 = scrollView.findViewById(R.id.star_icon_rating_number_6_rating_bar);
            ratingBar6.setVisibility(View.VISIBLE);
            ratingBar6.setRating(this.companyBody.companyItnRatingDto.companyRatingAllDto.ratingSixthRound);

            ((TextView) scrollView.findViewById(R.id.rating_number_7_text_view))
                .setText(this.companyBody.companyItnRatingDto.companyRatingAllDto.ratingSeventhRaw);
            RatingBar ratingBar7 = scrollView.findViewById(R.id.star_icon_rating_number_7_rating_bar);
            ratingBar7.setVisibility(View.VISIBLE);
            ratingBar7.setRating(this.companyBody.companyItnRatingDto.companyRatingAllDto.ratingSeventhRound);

            ((TextView) scrollView.findViewById(R.id.rating_number_8_text_view))
                .setText(this.companyBody.companyItnRatingDto.companyRatingAllDto.ratingEighthRaw);
            RatingBar ratingBar8 = scrollView.findViewById(R.id.star_icon_rating_number_8_rating_bar);
            ratingBar8.setVisibility(View.VISIBLE);
            ratingBar8.setRating(this.companyBody.companyItnRatingDto.companyRatingAllDto.ratingEighthRound);

        }
    }

    /**
     * 集計方法リンク、評価を書くボタン、会員登録ボタン、ログインボタンのタップ処理
     */
    @Override
	public void onClick(View view) {
        // The four ids match the views given an ActivityClickListener in onCreateView; any other
        // id falls to default and does nothing.
        switch (view.getId()) {
            default:
                break;
            case R.id.valuate_internship_regist_member_button:
                openRegisterMemberPage();
                break;
            case R.id.valuate_internship_login_button:
                openLoginPage();
                break;
            case R.id.evaluation_aggregation_and_calculation_method_text_link:
                openAggregationMethodPage();
                break;
            case R.id.post_edit_rating_button:
                openEvaluatePostPage();
                break;
        }
    }

    /**
     * 評価の書き込み画面を表示
     */
    private void openEvaluatePostPage(){
        // The title is read before the guard, but it is only used once the rating data is known to
        // exist.
        String toolbarTitle = getString(R.string.internship_career_evaluation_title);
        // The button is wired for every session, but rating data is only checked when shown, so
        // without a companyItnRatingDto there is no page to open.
        if (companyBody == null || companyBody.companyItnRatingDto == null) {
            return;
        }
        // The vos code from the resource is appended to the rating's own votes URL, not to a fixed
        // endpoint.
        String url = RnWebViewUtil.addVosParamFromResource(getHostActivity(),
          companyBody.companyItnRatingDto.ratingVotesUrl, R.string.internship_evaluate_post_and_edit_vos);
        // The last argument is 0 with a login session and 2 without, the same rule the aggregation
        // page uses. The login and register pages always pass "0" and 2.
        startActivity(InnerBrowserActivity.createIntent(getHostActivity(),
            toolbarTitle, url,
            "1", LoginSessionManager.hasSession(getHostActivity()) ? 0 : 2));
        // Called right after startActivity so that the slide-up and stay animations apply to this
        // transition.
        getHostActivity().overridePendingTransition(R.anim.inner_browser_slide_up,
            R.anim.inner_browser_stay);
    }

    /**
     * '集計・算出方法'リンクをタップした場合、InnerBrowserActivityでWebページ(評価の集計・算出方法）を表示する
     */
    private void openAggregationMethodPage() {
        // Only this launcher sets openingInnerBrowser on the host activity before starting the
        // browser.
        getHostActivity().openingInnerBrowser = true;
        String toolbarTitle = getString(R.string.evaluation_aggregation_and_calculation_method);
        // The page comes from the fixed ratingArticleUrl endpoint, so it opens whether or not the
        // company has rating data.
        String url = RnWebViewUtil.addVosParamFromResource(getHostActivity(),
          AppEndpoints.ratingArticleUrl, R.string.internship_evaluate_aggregation_and_calculation_vos);
        startActivity(InnerBrowserActivity.createIntent(getHostActivity(),
            toolbarTitle,url,
            "1", LoginSessionManager.hasSession(getHostActivity()) ? 0 : 2));
        getHostActivity().overridePendingTransition(R.anim.inner_browser_slide_up,
          R.anim.inner_browser_stay);
    }

    /**
     * ログインボタンをタップした場合、InnerBrowserActivityでログインWebページを表示する
     */
    private void openLoginPage() {
        // Unlike the other launchers, the vos code is read as a string and passed to addVosParam
        // directly.
        Intent innerIntent = InnerBrowserActivity.createIntent(
            getHostActivity(),
            getHostActivity().getString(R.string.login),
                RnWebViewUtil.addVosParam(AppEndpoints.loginFormUrl, getHostActivity().getString(R.string.pre_company_top_screen_popup_confirm_login_tap_button_ok_vos_code)),
            "0",
            2
        );
        // Started through the host activity, so the result for request code 4369 goes to the
        // host's onActivityResult, not to this fragment.
        getHostActivity().startActivityForResult(innerIntent, 4369);
          // The analytics event is tracked only after the browser has been launched.
          AdobeAnalyticsTracker.track(getHostActivity(), LoginTracking.loginToWebview);
        getHostActivity().overridePendingTransition(R.anim.inner_browser_slide_up, R.anim.inner_browser_stay);
    }

    /**
     * 会員登録ボタンをタップした場合、InnerBrowserActivityで新規会員登録Webページを表示する
     */
    private void openRegisterMemberPage() {
        // No session check is made here; the signed-out layout is the one that shows this button.
        String toolbarTitle = getString(R.string.regist_member);
        String url = RnWebViewUtil.addVosParamFromResource(getHostActivity(),
          AppEndpoints.tUrl, R.string.internship_evaluate_register_member_vos);
        startActivity(InnerBrowserActivity.createIntent(getHostActivity(),
          toolbarTitle, url,
            "0", 2));
        getHostActivity().overridePendingTransition(R.anim.inner_browser_slide_up,
          R.anim.inner_browser_stay);
    }

  @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The superclass runs first. The inflated view is not attached to container because the
    // fragment returns it for the system to attach.
    super.onCreateView(inflater, container, savedInstanceState);
    scrollView = (RnScrollView)inflater.inflate(R.layout.company_top_internship_evaluate_tab,
            container, false);
    // Scroll events from the new view are reported to this fragment.
    scrollView.setOnScrollViewListener(this);

    // Must be assigned before addRecommendList runs, because that method reads recommendLayout.
    recommendLayout = (LinearLayout)scrollView.findViewById(R.id.company_top_shift_search_layout);
       //総合評価表示
      TextView aTextView = scrollView.findViewById(R.id.overview_rating_number_text_view);
      //星評価
      RatingBar bRatingBar = scrollView.findViewById(R.id.overview_star_icon_rating_bar);
       //件数
      TextView cTextView = scrollView.findViewById(R.id.overview_record_rating_number_text_view);
     //集計・算出方法
      TextView dTextView = scrollView.findViewById(R.id.evaluation_aggregation_and_calculation_method_text_link);
      // The link sends its taps to onClick, like the three buttons below.
      dTextView.setOnClickListener(new ActivityClickListener(this));
    //ログイン状態：評価の書き込み、編集を書くボタン
      LinearLayout fLayout = scrollView.findViewById(R.id.pattern_button_post_rating_layout);
     Button eButton = scrollView.findViewById(R.id.post_edit_rating_button);
     eButton.setOnClickListener(new ActivityClickListener(this));

    //ログイン状態：評価の集計状況
    LinearLayout gLayout = scrollView.findViewById(R.id.area_rating_aggregating_case_has_login_layout);
    //未ログイン状態
    RelativeLayout kLayout = (RelativeLayout) scrollView.findViewById(R.id.area_rating_aggregating_case_not_yet_login_layout);
    //会員登録ボタン
     Button lButton = scrollView.findViewById(R.id.valuate_internship_regist_member_button);
     lButton.setOnClickListener(new ActivityClickListener(this));
    //ログインボタン
     Button mButton = scrollView.findViewById(R.id.valuate_internship_login_button);
     mButton.setOnClickListener(new ActivityClickListener(this));

    LinearLayout ratingAnnotateLayout = scrollView.findViewById(R.id.rating_annotate_layout);
    // Kept in a field so that addRecommendList can change its margins after this method returns.
    bottomMarginLayout = (LinearLayout)scrollView.findViewById(R.id.internship_evaluate_tab_bottom_margin_linear_layout);

    // ログイン状態ごとに表示するレイアウト選択
    if (LoginSessionManager.hasSession(getContext())) {
        // With a session but no companyBody or rating data, none of these views change and the
        // layout keeps its XML state.
        if (companyBody != null) {
            CompanyItnRatingDto iCompanyItnRatingDto = companyBody.companyItnRatingDto;
            if(iCompanyItnRatingDto != null) {

                // A link flag of 0 disables and greys out the post button and shows the speech
                // bubble and note. A disabled button sends no clicks, so openEvaluatePostPage is
                // not reached.
                if(iCompanyItnRatingDto.intRatingVotesLinkDispFlg == 0) {
                    eButton.setEnabled(false);
                    eButton.setTextColor(getResources().getColor(R.color.gray_09));
                    View iImageView = scrollView.findViewById(R.id.icon_kosha_speechbubble_triangle_image);
                    iImageView.setVisibility(View.VISIBLE);

                    View iTextView = scrollView.findViewById(R.id.release_notes_edit_internship_rating_text_view);
                    iTextView.setVisibility(View.VISIBLE);
                }

                // The per-item rows are filled only on the signed-in path.
                showRatingStars(companyBody.companyItnRatingDto.ratingAllFlg);
            }
        }
    }else {
        // Signed-out users see only the register and login area; the post button, aggregation
        // status and recommend list are hidden.
        fLayout.setVisibility(View.GONE);
        gLayout.setVisibility(View.GONE);
        kLayout.setVisibility(View.VISIBLE);
        recommendLayout.setVisibility(View.GONE);
    }

    //文字表示
      if (companyBody != null) {
          CompanyItnRatingDto iCompanyItnRatingDto = companyBody.companyItnRatingDto;
          if(iCompanyItnRatingDto != null) {
                // With a flag of 1, the bar shows the rounded total and the text shows the raw
                // total. The count line is built from the From and To counts; for example, 10 and
                // 20 are passed to the format as "10" and "20".
                if(iCompanyItnRatingDto.ratingAllFlg == 1) {
                    bRatingBar.setVisibility(View.VISIBLE);
                    bRatingBar.setRating(companyBody.companyItnRatingDto.companyRatingAllDto.ratingAllRound);
                    aTextView.setText(companyBody.companyItnRatingDto.companyRatingAllDto.ratingAllRaw);
                    cTextView.setText(String.format(getString(R.string.overview_record_rating_format),
                            String.valueOf(companyBody.companyItnRatingDto.companyRatingAllDto.ratingCntRoundFrom),
                            String.valueOf(companyBody.companyItnRatingDto.companyRatingAllDto.ratingCntRoundTo)));

                    // The overview annotation is hidden, but the separate annotation layout is
                    // shown.
                    View iTextView = scrollView.findViewById(R.id.annotate_rating_overview_text_view);
                    iTextView.setVisibility(View.GONE);
                    ratingAnnotateLayout.setVisibility(View.VISIBLE);
                }else if(companyBody.companyItnRatingDto.ratingAllFlg == 0) {
                    bRatingBar.setVisibility(View.GONE);
                    aTextView.setText(R.string.dash_halfsize);
                    cTextView.setText(R.string.number_record_rating);

                    View kTextView = scrollView.findViewById(R.id.annotate_rating_overview_text_view);
                    kTextView.setVisibility(View.VISIBLE);
                }
          }
      }
    // When the sticky layout is gone, the bottom margin is hidden too. A later addRecommendList
    // only zeroes the margins and does not change this visibility.
    if(stickyLayout != null && stickyLayout.getVisibility() == View.GONE){
      bottomMarginLayout.setVisibility(View.GONE);
    }
    return scrollView;
  }
}
