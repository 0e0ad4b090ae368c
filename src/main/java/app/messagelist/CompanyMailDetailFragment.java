/*
 * Shows the detail of one company mail. The body comes either from data handed in through
 * onBodyLoaded or from a detail request, and the request's API is chosen by whether customerCode
 * starts with "e". showMailBody splits the plain body around ${FM:code} placeholders into
 * linkified text views and attachment buttons. It then sets up the reserve and delete bars, the
 * bottom padding, and a seminar area in pattern A, B or C, where pattern C loads a seminar list
 * asynchronously. Requests show the mask view until their callback hides it, and failures or
 * nonzero return codes raise an error dialog kept in `dialog`. jissekiId, jissekiPosition and
 * customerCode survive recreation through arguments and saved state.
 */
package app.messagelist;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.calendar.ExtendedCalendar;
import jp.co.solnevan.android.rikunabi.activity.company.CompanyTopActivity;
import app.config.AppEndpoints;
import app.dialog.ChoiceDialogFragment;
import app.message.SeminarAreaAdapter;
import app.message.SeminarReserveAdapter;
import app.messages.ErrorMessages;
import com.squareup.okhttp.Request;
import app.network.request.ApiRequest;
import app.network.request.ApiRequestFactory;
import app.network.request.SsoLoginHelper;
import app.search.condition2.BaseSearchFragment;
import app.util.DimenUtil;
import network.NetworkUtil;
import jp.co.solnevan.android.rikunabi.activity.RnActivity;
import jp.co.solnevan.android.rikunabi.activity.common.InnerBrowserActivity;
import jp.co.solnevan.android.rikunabi.activity.entry.PreEntryDetailActivity;
import jp.co.solnevan.android.rikunabi.activity.seminar.SeminarDetailActivity;
import jp.co.solnevan.android.rikunabi.activity.seminar.pre.PreSeminarListActivity;
import jp.co.solnevan.android.rikunabi.dto.SingleChoiceListItemDto;
import jp.co.solnevan.android.rikunabi.dto.condition.CompanyMailDetailCondition;
import jp.co.solnevan.android.rikunabi.dto.condition.CompanyMailEventDetailCondition;
import jp.co.solnevan.android.rikunabi.dto.condition.DeleteCompanyMailCondition;
import jp.co.solnevan.android.rikunabi.dto.condition.SeminarListCondition;
import jp.co.solnevan.android.rikunabi.dto.response.companymail.CompanyMailDetailAttachListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.companymail.CompanyMailDetailBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.companymail.CompanyMailDetailResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.companymail.delete.DeleteCompanyMailResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.seminar.SeminarListBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.seminar.SeminarListBodyListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.seminar.SeminarListResponseDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;
import jp.co.solnevan.android.rikunabi.ui.ConfirmDialogFactory;
import jp.co.solnevan.android.rikunabi.ui.DialogFactory;
import jp.co.solnevan.android.rikunabi.ui.LinkedSelectableTextView;
import jp.co.solnevan.android.rikunabi.ui.RnLinearLayout;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.MessageTrackingTags;
import jp.co.solnevan.android.rikunabi.util.RnWebViewUtil;
import jp.co.solnevan.android.rikunabi.util.UrlLauncher;

/**
 * Acts as the callback for its own detail request, as the listener for the SSO helper started from
 * confirm dialogs, and as the receiver of the seminar choice dialog's selection.
 */
public class CompanyMailDetailFragment extends BaseSearchFragment
		implements View.OnClickListener, ApiRequest.ApiCallback<CompanyMailDetailResponseDto>,
		SsoLoginHelper.SsoListener,
		ChoiceDialogFragment.MailListListener {

	/**
	 * The host activity must implement this: onAttach casts the activity to it. onSuccess2 calls
	 * it with each freshly fetched body and jissekiPosition.
	 */
	public interface BodyListener {
		void onMailBodyLoaded(CompanyMailDetailBodyDto body, int position);
	}

	/**
	 * Recorded by setUserVisibleHint. onCreateView fetches the mail only when this is already
	 * true; otherwise loading waits for onBodyLoaded.
	 */
	private boolean userVisible;

	private BodyListener listener;

	/**
	 * Sent as the achievement id in detail and event-detail requests, sent in the delete request,
	 * and formatted into the web URL in showSeminarFormDialog.
	 */
	private String jissekiId;
	/**
	 * Returned unchanged to the host through onMailBodyLoaded so it can match the body to its list
	 * entry.
	 */
	private int jissekiPosition;
	/**
	 * Starts from the arguments and is replaced by the response body's kokyakuCd on success. A
	 * leading "e" after trimming selects the event API; a leading "r" or "t" marks a seminar
	 * company.
	 */
	private String customerCode;
	/**
	 * Set only in showMailBody, so seminar-detail intents started before a body is shown carry
	 * null.
	 */
	private String companyName;

	private RnLinearLayout maskView;
	private TextView titleText;
	private RelativeLayout companyLayout;
	private TextView companyText;
	private ImageView companyDisclosure;
	private TextView sendDateText;
	private LinearLayout contextView;
	private TextView msgSignText;
	private Button seeByWebButton;
	private ScrollView scrollView;
	private LinearLayout reserveLayout;
	private TextView reserveButtonText;
	private RelativeLayout deleteButtonLayout;
	private LinearLayout seminarAreaLayout;
	private RelativeLayout patternAOrCLayout;
	/**
	 * Rebuilt in each showMailBody from attachments whose formCd is "C" plus exactly three digits.
	 * The pattern A row case in onClick indexes it by the clicked view's integer tag, so it must
	 * stay the same list that was given to seminarAdapter.
	 */
	private List<CompanyMailDetailAttachListItemDto> patternASeminarList;
	private RecyclerView seminarRecyclerView;
	private SeminarAreaAdapter seminarListAdapter;
	private SeminarReserveAdapter seminarAdapter;
	private List<SeminarListBodyListItemDto> seminarList;
	private RelativeLayout patternBLayout;
	private TextView patternBCompanyTopText;
	private TextView patternBSeminarListText;
	private Button moveToSeminarListButton;
	private TextView seminarAreaHeaderTitle;

	private AlertDialog dialog;

	/**
	 * The distinct "C" forms found in body placeholders. Its size decides whether the reserve bar
	 * shows, which label it gets, and whether reserveSeminar opens a detail directly or offers a
	 * choice.
	 */
	List<CompanyMailDetailAttachListItemDto> selectableSeminarForms = new ArrayList<>();
	/**
	 * Kept equal to the mask's visibility by showMaskView and hideMaskView.
	 */
	private boolean isLoading = false;
	/**
	 * When true, onSuccess2 shows no dialog for a nonzero return code.
	 */
	private boolean suppressErrors = false;

	/**
	 * Shared by the throttled branch of onClick. It is separate from the per-instance timestamps
	 * in AttachClickListener and LinkClickSpan.
	 */
	private long lastClickTime = 0;
	private static final long THRESHOLD_MILLIS = 1000;

	/**
	 * Every request path ends here, whether it succeeds, fails, or hands off to SSO, so the flag
	 * and the mask are always cleared together.
	 */
	private void hideMaskView() {
		isLoading = false;
		maskView.setVisibility(View.GONE);
	}

	private void showMaskView() {
		isLoading = true;
		maskView.setVisibility(View.VISIBLE);
	}

	/**
	 * Does nothing without a host activity. The fragment itself is the callback, so the result
	 * arrives in onSuccess2 or onFailure below. Offline, it shows the same 1002/52 error dialog as
	 * deleteMail, unless the fragment is detached.
	 */
	private void loadCompanyMailDetail() {
		if (getHostActivity() == null) {
			return;
		}

		RnActivity activity = getHostActivity();
		if (NetworkUtil.isNetworkAvailable(activity)) {
			showMaskView();

			Request call;
			ApiRequest<CompanyMailDetailResponseDto> request = ApiRequest.ofFragment(this, this, CompanyMailDetailResponseDto.class);
			// Both branches build different condition types with the same achievement id. Only the
			// request builder differs.
			if (isEventCompany())
			{
				CompanyMailEventDetailCondition condition = new CompanyMailEventDetailCondition(activity);
				condition.achievementId = jissekiId;
				call = ApiRequestFactory.buildCompanyMailEventDetail(activity, condition);
			}
			else
			{
				CompanyMailDetailCondition condition = new CompanyMailDetailCondition(activity);
				condition.achievementId = jissekiId;
				call = ApiRequestFactory.buildCompanyMailDetail(activity, condition);
			}

			request.execute(call);
		} else if (!isDetached()) {
			dialog = ErrorMessages.createErrorDialog(getHostActivity(), 1002, 52, "");
			// BadTokenException is swallowed so that showing a dialog whose window has gone away
			// does not crash the screen.
			try {
				dialog.show();
			} catch (WindowManager.BadTokenException e) {
				// NOP
			}
		}
	}

	/**
	 * Requests the first 100 seminars for customerCode (start "1", number "100") for pattern C.
	 * Offline, it hides the seminar area instead of showing an error.
	 */
	private void loadSeminars() {
		if (NetworkUtil.isNetworkAvailable(getContext())) {
			SeminarListCondition condition = new SeminarListCondition(getContext());
			condition.kokyakuCd = customerCode;
			condition.start = "1";
			condition.number = "100";
			condition.etsuranHstUpdFlg = "0";

			ApiRequest.ofFragment(this, new SeminarListCallback(this), SeminarListResponseDto.class).execute(ApiRequestFactory.buildSeminarList(getContext(), condition));
		}
		else {
			seminarAreaLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Static, so it reaches the fragment only through the reference passed in.
	 */
	private static class SeminarListCallback implements ApiRequest.ApiCallback<SeminarListResponseDto> {
		private CompanyMailDetailFragment fragment;

		public SeminarListCallback(CompanyMailDetailFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onSuccess2(SeminarListResponseDto response) {
			// A nonzero code hides the area only while the host is present and the fragment is
			// attached. Code 0 hands the body to onSeminarListLoaded.
			int returnCode = Integer.parseInt(response.returnCode);
			if (returnCode != 0) {
				if (null != fragment.getHostActivity() && !fragment.isDetached()) {
					// 本文に読み込んだセミナーフォームボタンのみを表示する
					fragment.seminarAreaLayout.setVisibility(View.GONE);
				}
				return;
			}

			fragment.onSeminarListLoaded(response.body);
		}

		@Override
		public void onFailure(Request call, IOException exception) {
			// A transport failure hides the seminar area silently, with no error dialog.
			fragment.seminarAreaLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Unlike loadCompanyMailDetail, the request is bound to the host activity (ofActivity). The
	 * mask goes up before execute and is cleared in DeleteMailCallback.
	 */
	private void deleteMail() {
		if (NetworkUtil.isNetworkAvailable(getHostActivity())) {
			DeleteCompanyMailCondition condition = new DeleteCompanyMailCondition(getHostActivity());
			condition.jissekiId = jissekiId;
			showMaskView();
			ApiRequest.ofActivity(getHostActivity(), new DeleteMailCallback(this), DeleteCompanyMailResponseDto.class)
					.execute(ApiRequestFactory.buildDeleteCompanyMail(getHostActivity(), condition));
		} else if (!isDetached()) {
			dialog = ErrorMessages.createErrorDialog(getHostActivity(), 1002, 52, "");
			try {
				dialog.show();
			} catch (WindowManager.BadTokenException e) {
				// NOP
			}
		}
	}

	/**
	 * Non-static, so getHostActivity, isDetached and hideMaskView refer to the outer fragment.
	 * That is the same instance as `fragment`, because deleteMail constructs it with `this`.
	 */
	private class DeleteMailCallback implements ApiRequest.ApiCallback<DeleteCompanyMailResponseDto> {
		private CompanyMailDetailFragment fragment;

		@Override
		public void onSuccess2(DeleteCompanyMailResponseDto response) {
			// A nonzero code shows an error dialog carrying the response's toiawaseCd. Code 0
			// finishes the host activity, closing the screen after the deletion.
			int returnCode = Integer.parseInt(response.returnCode);
			if (returnCode != 0) {
				if (getHostActivity() == null || isDetached()) {
					return;
				}

				dialog = ErrorMessages.createErrorDialog(fragment.getHostActivity(), returnCode, 52, response.toiawaseCd);
				try {
					dialog.show();
				} catch (WindowManager.BadTokenException e) {
					// NOP
				}
			} else {
				fragment.getHostActivity().finish();
			}
			hideMaskView();
		}

		@Override
		public void onFailure(Request call, IOException exception) {
			// The mask is hidden before the attachment check, so it clears even when no dialog can
			// be shown.
			hideMaskView();
			if (getHostActivity() == null || isDetached()) {
				return;
			}

			dialog = ErrorMessages.createErrorDialog(getHostActivity(), -1, 52, null);
			try {
				dialog.show();
			} catch (WindowManager.BadTokenException e) {
				// NOP
			}
		}

		private DeleteMailCallback(CompanyMailDetailFragment fragment) {
			this.fragment = fragment;
		}
	}

	/**
	 * Takes only "C" form codes and keeps the first attachment per formCd. For placeholders C001,
	 * C001 and C002 in that order, the list ends as [C001, C002]; its size is 2, so the reserve
	 * bar shows the select label.
	 */
	private void addSeminarForm(CompanyMailDetailAttachListItemDto attach) {
		if (!attach.formCd.startsWith("C")) {
			return;
		}

		// 既に追加済みかチェック
		boolean alreadyAdded = false;
		for (CompanyMailDetailAttachListItemDto form : selectableSeminarForms) {
			if (attach.formCd.equals(form.formCd)) {
				alreadyAdded = true;
				break;
			}
		}

		if (!alreadyAdded) {
			selectableSeminarForms.add(attach);
		}
	}

	/**
	 * The area is visible only when the list is non-empty, but the adapter is installed either
	 * way. This fragment is handed to the adapter alongside the list.
	 */
	private void showPatternASeminars()
	{
		// レイアウト
		if(patternASeminarList == null || patternASeminarList.size() <= 0) {
			seminarAreaLayout.setVisibility(View.GONE);
		} else {
			seminarAreaLayout.setVisibility(View.VISIBLE);
		}

		// リストがあれば非表示へ切り替える
		seminarRecyclerView.removeAllViews();

		// Pattern A reuses the A/C layout, with the header set to the events title and the "see
		// all seminars" button hidden.
		patternBLayout.setVisibility(View.GONE);
		patternAOrCLayout.setVisibility(View.VISIBLE);
		seminarAreaHeaderTitle.setText(R.string.message_detail_seminar_events_company);
		moveToSeminarListButton.setVisibility(View.GONE);

		// アダプター
		seminarAdapter = new SeminarReserveAdapter(patternASeminarList, this);

		// セミナーリスト
		seminarRecyclerView.setAdapter(seminarAdapter);
	}

	/**
	 * Always makes the area visible. The header shows companyName, and the two pattern B texts are
	 * routed through onClick's id switch.
	 */
	private void showPatternBSeminars() {
		seminarAreaLayout.setVisibility(View.VISIBLE);
		patternBLayout.setVisibility(View.VISIBLE);
		patternAOrCLayout.setVisibility(View.GONE);
		moveToSeminarListButton.setVisibility(View.GONE);
		seminarAreaHeaderTitle.setText(companyName);
		seminarAreaHeaderTitle.setGravity(2);
		patternBSeminarListText.setText(R.string.message_detail_seminar_event);
	}

	/**
	 * The list is reset before the asynchronous load, because onSeminarListLoaded appends to it
	 * rather than replacing it.
	 */
	private void showPatternCSeminars() {
		seminarList = new ArrayList<>();
		loadSeminars();
	}

	/**
	 * Returns the first attachment whose formCd equals the placeholder code. It returns null when
	 * the list is null or nothing matches.
	 */
	private CompanyMailDetailAttachListItemDto findAttachByFormCd(List<CompanyMailDetailAttachListItemDto> attachList, String formCd){
		if (attachList != null) {
			for (CompanyMailDetailAttachListItemDto attach : attachList) {
				if (attach.formCd.equals(formCd)) {
					return attach;
				}
			}
		}
		return null;
	}

	/**
	 * Reads the first 12 characters as year, month, day, hour and minute, but requires at least
	 * 14. Null, short or non-numeric input gives null, and showMailBody then leaves the date text
	 * unchanged.
	 */
	private ExtendedCalendar parseSendDate(String date) {
		ExtendedCalendar calendar = ExtendedCalendar.forLocale(Locale.JAPANESE);
		// Clearing first leaves the fields that set() does not touch, such as seconds, at their
		// cleared values.
		calendar.clear();

		if (null != date) {
			try {
				if (date.length() < 14) {
					// フォーマットを満たさない場合: yyyyMMddHHmmss
					return null;
				}

				int year = Integer.parseInt(date.substring(0, 4));
				// The month digits are reduced by one before set, so "03" becomes 2.
				int month = Integer.parseInt(date.substring(4, 6)) - 1;
				int day = Integer.parseInt(date.substring(6, 8));
				int hour = Integer.parseInt(date.substring(8, 10));
				int minute = Integer.parseInt(date.substring(10, 12));
				calendar.set(year, month, day, hour, minute);

			} catch (NumberFormatException e) {
				return null;
			}
			return calendar;
		}

		return null;
	}

	/**
	 * Null or blank gives false. Otherwise it compares the first non-space character with
	 * lowercase "e", case-sensitively. For example, " e12" trims to "e12", its first character is
	 * "e", and the result is true.
	 */
	private boolean isEventCompany() {
		if(TextUtils.isEmpty(customerCode) || customerCode.trim().isEmpty()) {
			return false;
		}

		String target_cd = customerCode.trim().substring(0, 1);
		return TextUtils.equals(target_cd, "e");
	}

	/**
	 * Case-sensitive prefix test on the untrimmed code, unlike isEventCompany, which trims first.
	 */
	private boolean isSeminarCompany() {
		return customerCode.startsWith("r") || customerCode.startsWith("t");
	}

	/**
	 * 前回クリックイベントから1秒以上経過しているかを取得する
	 *
	 * @param currentTimeMillis 現在時刻ミリ秒
	 * @return クリック可能か否か
	 */
	private boolean isClickAllowed(long currentTimeMillis) {
		// The comparison is strict, so a click exactly 1000 ms after the last one is rejected.
		// With lastClickTime starting at 0, the first click always passes.
		return (currentTimeMillis - lastClickTime) > THRESHOLD_MILLIS;
	}

	/**
	 * The bundle keys must match those read in onCreate and written in onSaveInstanceState.
	 */
	public static CompanyMailDetailFragment newInstance(String jissekiId, int jissekiPosition, String customerCode) {
		CompanyMailDetailFragment fagment = new CompanyMailDetailFragment();
		Bundle arg = new Bundle();
		arg.putString("jisseki_id", jissekiId);
		arg.putInt("jisseki_position", jissekiPosition);
		arg.putString("company_mail_kokyaku_cd", customerCode);
		fagment.setArguments(arg);

		return fagment;
	}

	private void openBlockMessage() {
		String title = getString(R.string.message_block);
		// The block-list URL gets a parameter taken from a string resource before it opens in the
		// inner browser with a slide-in animation.
		String url = RnWebViewUtil.addVosParamFromResource(getHostActivity(), AppEndpoints.msgBlockListAltUrl, R.string.block_message_company_list_message_detail_screen_voscode);

		startActivity(InnerBrowserActivity.createIntent(getHostActivity(), title, url,"1", true));
		getHostActivity().overridePendingTransition(R.anim.inner_browser_slide_to_left, R.anim.inner_browser_stay);
	}

	/**
	 * Does nothing for non-seminar companies. That matches showMailBody hiding the disclosure icon
	 * for them.
	 */
	private void openCompanyTop() {
		if (isSeminarCompany()) {
			// セミナー企業のみ企業トップへ遷移する
			startActivity(CompanyTopActivity.createIntent(getContext(), customerCode, true));
		}
	}

	/**
	 * Shared by the "see on web" dialog (type 1) and the B500, B600 and U500 attachments (type 3).
	 * On which == 0, it shows the mask and starts SSO with the fragment as listener, and openUrl
	 * or reportError later hides the mask. Every other value does nothing.
	 */
	private static class ConfirmClickListener implements DialogInterface.OnClickListener {
		private CompanyMailDetailFragment fragment;
		private String url;
		private int buttonType;

		public ConfirmClickListener(CompanyMailDetailFragment fragment, String url, int type) {
			this.fragment = fragment;
			this.url = url;
			this.buttonType = type;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case 0:
				// Only type 1 is tracked here. Type 3 attachments are tracked by
				// AttachClickListener when it opens the dialog.
				if (1 == this.buttonType) {
					// 「Webで見る」から開く時
					Map<String, String> param = new HashMap<>();
					param.put("actionlabel", this.fragment.customerCode);
					AdobeAnalyticsTracker.trackWithParams(this.fragment.getHostActivity(), MessageTrackingTags.messageDetailOpenBrowser, param);
				}
				this.fragment.showMaskView();
				SsoLoginHelper helper = new SsoLoginHelper(this.fragment, this.url, "1");
				helper.start(this.fragment.getHostActivity());
				break;

			case DialogInterface.BUTTON_NEGATIVE:
				break;

			default:
				break;
			}
		}
	};

	/**
	 * The positive button starts the delete and then records the tracking event. The event is
	 * recorded even when deleteMail only shows the offline error.
	 */
	private class DeleteConfirmListener implements DialogInterface.OnClickListener {
		private CompanyMailDetailFragment fragment;

		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				this.fragment.deleteMail();
				HashMap<String, String> params = new HashMap<>();
				params.put("actionlabel", this.fragment.customerCode);
				AdobeAnalyticsTracker.trackWithParams(this.fragment.getHostActivity(), MessageTrackingTags.messageDetailDelete, params);
				break;

			case DialogInterface.BUTTON_NEGATIVE:
				break;

			default:
				break;
			}

			return;
		}

		private DeleteConfirmListener(CompanyMailDetailFragment fragment) {
			this.fragment = fragment;
		}
	}

	private void showSeminarFormDialog() {
		if (getHostActivity() == null) {
			return;
		}

		// The URL template is chosen the same way as the detail API: event companies use the event
		// template, and both templates get jissekiId formatted in.
		String url = (isEventCompany())
				? String.format(AppEndpoints.editorMailEventComDetailUrl, jissekiId)
				: String.format(AppEndpoints.companyMailDetailByIdUrl, jissekiId);

		ConfirmDialogFactory.create(getHostActivity(), new ConfirmClickListener(this, url, 1)).show();
	}

	/**
	 * Reached from onClick without the one-second throttle. With exactly one form it opens the
	 * detail directly. Any other size, including zero, builds a choice dialog from all the forms.
	 */
	private void reserveSeminar() {
		AdobeAnalyticsTracker.track(getHostActivity(), MessageTrackingTags.messageDetailSelectSeminar);

		if (selectableSeminarForms.size() == 1) {
			// フォームが一つなら選択ダイアログは表示しない
			openSeminarDetail(selectableSeminarForms.get(0));
		} else {
			ArrayList<SingleChoiceListItemDto> items = new ArrayList<>();
			for (CompanyMailDetailAttachListItemDto form : selectableSeminarForms) {
				SingleChoiceListItemDto item = new SingleChoiceListItemDto();
				item.label = form.formName;
				// Joins control codes as "kokyaku:form"; for example, x1 and C001 give "x1:C001".
				// onItemSelected splits on ":", so neither part may contain a colon.
				item.value = form.controlKokyakuCd.concat(":").concat(form.controlFormCd);
				items.add(item);
			}

			ChoiceDialogFragment dialog = ChoiceDialogFragment.newInstance(
					getString(R.string.message_detail_choice_seminar_title),
					getString(R.string.message_detail_choice_seminar),
					items,
					0);

			dialog.show(getHostActivity().getSupportFragmentManager(), "tag_choice_seminar_form_dialog");
		}
	}

	/**
	 * Uses the same three extras as every other seminar-detail launch in this fragment.
	 */
	private void openSeminarDetail(CompanyMailDetailAttachListItemDto formDto) {
		startActivity(new Intent(getHostActivity(), SeminarDetailActivity.class)
				.putExtra("kokyaku_cd", formDto.controlKokyakuCd)
				.putExtra("form_cd", formDto.controlFormCd)
				.putExtra("company_name", companyName));
	}

	/**
	 * One instance per attachment button, each with its own throttle timestamp. The host activity
	 * is captured at construction, and later clicks launch from that activity.
	 */
	private static class AttachClickListener implements View.OnClickListener {
		private long lastClickTime = 0;
		private static final long THRESHOLD_MILLIS = 1000;
		//格納変数
		private RnActivity activity;
		private CompanyMailDetailFragment fragment;
		private CompanyMailDetailAttachListItemDto attachItem;
		private String formCode;

		public AttachClickListener(CompanyMailDetailFragment fragment, CompanyMailDetailAttachListItemDto attachItem, String formCode) {
			this.activity = fragment.getHostActivity();
			this.fragment = fragment;
			this.attachItem = attachItem;
			this.formCode = formCode;
		}

		/**
		 * 前回クリックイベントから1秒以上経過しているかを取得する
		 *
		 * @param currentTimeMillis 現在時刻ミリ秒
		 * @return クリック可能か否か
		 */
		private boolean isClickAllowed(long currentTimeMillis) {
			return (currentTimeMillis - lastClickTime) > THRESHOLD_MILLIS;
		}

		@Override
		public void onClick(View v) {
			long currentTimeMillis = System.currentTimeMillis();
			// The timestamp is updated even for rejected taps, so steady tapping keeps the block
			// going. A tap at 5000 ms passes, a tap at 5600 is rejected, and a tap at 6500 is
			// still rejected because it is only 900 ms after 5600.
			if (isClickAllowed(currentTimeMillis)) {
				Map<String, String> params;
				// K001 and K002 open the company top, and K002 also sets employ_info. This branch
				// records no tracking event.
				if("K001".equals(formCode) || "K002".equals(formCode)) {
					Intent intent = CompanyTopActivity.createIntent(this.activity, this.fragment.customerCode, true);
					if("K002".equals(formCode)) {
						intent.putExtra("employ_info", true);
					}
					this.activity.startActivity(intent);
				}
				else if (this.formCode.startsWith("B") || this.formCode.startsWith("U")) {
					// WES系
					if ("B500".equals(formCode) || "B600".equals(formCode) || "U500".equals(formCode)) {
						ConfirmDialogFactory.create(this.activity, new ConfirmClickListener(this.fragment, this.attachItem.url, 3)).show();
					} else if(TextUtils.equals("U600", attachItem.formCd)) {
						String wesUrl = RnWebViewUtil.addVosParamFromResource(this.activity, attachItem.url, R.string.vos_message_detail_confirm_iweb);
						Intent intent = InnerBrowserActivity.createIntent(this.activity, this.activity.getResources().getString(R.string.confirm_iweb_browser_title), wesUrl,"1", true);
						this.activity.startActivity(intent);
						this.activity.overridePendingTransition(R.anim.inner_browser_slide_to_left, R.anim.inner_browser_stay);
					} else {
						// attachItem.formCd equals formCode here, because showMailBody looked the
						// attachment up by that same code.
						Intent intent = PreEntryDetailActivity.newIntent(this.activity, this.attachItem.controlKokyakuCd, this.attachItem.controlFormCd, this.fragment.companyText.getText().toString());
						this.activity.startActivity(intent);
					}

					// WES系
					params = new HashMap<>();
					params.put("actionlabel", this.fragment.customerCode);
					AdobeAnalyticsTracker.trackWithParams(this.activity, MessageTrackingTags.messageDetailOpenWesDetail, params);
				} else if (this.formCode.startsWith("C") || this.formCode.startsWith("V")) {
					// セミナ系
					this.activity.startActivity(new Intent(this.activity, SeminarDetailActivity.class)
									.putExtra("kokyaku_cd", this.attachItem.controlKokyakuCd)
									.putExtra("form_cd", this.attachItem.controlFormCd)
									.putExtra("company_name", this.fragment.companyName)
					);

					params = new HashMap<>();
					params.put("actionlabel", this.fragment.customerCode);
					AdobeAnalyticsTracker.trackWithParams(this.fragment.getHostActivity(), MessageTrackingTags.messageDetailSeminarDetail, params);
				}
			}

			// 変数の控え
			lastClickTime = currentTimeMillis;
		}
	}

	/**
	 * Opens its URL in the inner browser with a slide-up animation and records the URL as the
	 * tracking label. Each span keeps its own throttle timestamp.
	 */
	private static class LinkClickSpan extends ClickableSpan{
		// 格納変数
		private CompanyMailDetailFragment fragment;
		private String url;
		// 前回のクリック時間
		private long lastClickTime = 0;
		private static final long THRESHOLD_MILLIS = 1000;

		public LinkClickSpan(CompanyMailDetailFragment fragment, String url) {
			this.fragment = fragment;
			this.url = url;
		}

		/**
		 * 前回クリックイベントから1秒以上経過しているかを取得する
		 *
		 * @param currentTimeMillis 現在時刻ミリ秒
		 * @return クリック可能か否か
		 */
		private boolean isClickAllowed(long currentTimeMillis) {
			return (currentTimeMillis - lastClickTime) > THRESHOLD_MILLIS;
		}

		@Override
		public void onClick(View view) {
			long currentTimeMillis = System.currentTimeMillis();
			// The same throttle as AttachClickListener. Because the timestamp is updated even for
			// rejected taps, taps less than a second apart keep the link blocked.
			if(isClickAllowed(currentTimeMillis)) {
				// インナーブラウザでURLを開く
				Map<String, String> params = new HashMap<>();
				params.put("actionlabel", this.url);
				AdobeAnalyticsTracker.trackWithParams(this.fragment.getHostActivity(), MessageTrackingTags.messageDetailOpenBrowserOther, params);

				this.fragment.getHostActivity().startActivity(InnerBrowserActivity.createIntent(this.fragment.getHostActivity(), this.fragment.getHostActivity().getString(R.string.message_detail_web_view_title), this.url, "1"));
				// 遷移アニメーション
				this.fragment.getHostActivity().overridePendingTransition(R.anim.inner_browser_slide_up, R.anim.inner_browser_stay);
			}

			// 変数の控え
			lastClickTime = currentTimeMillis;
		}
	}

	/**
	 * Matches either a URL wrapped in parentheses or a bare URL followed by a space, and makes
	 * each one a clickable span over the unchanged text. A bare URL at the very end of the text,
	 * with no following space or ")", is not matched and stays plain.
	 */
	private LinkedSelectableTextView linkifyText(LinkedSelectableTextView textView, String text) {
		// URLに指定されている文字列を抽出する正規表現
		String reg = "(\\(http[\\w\\d!\"#$%&'(*+,-./:;<=>?@\\[\\\\\\]^_`{|}~]*\\)|http[\\w\\d!\"#$%&'()*+,-./:;<=>?@\\[\\\\\\]^_`{|}~]* )";
		Pattern p = Pattern.compile(reg);
		Matcher m = p.matcher(text);

		// ClickableSpanをセットするSpan
		SpannableString spannable = new SpannableString(text);

		// URL抽出
		while(m.find()){
			int start;
			String match = m.group(1);
			// start is 1 when the match contains "(http", which is the case for the parenthesized
			// form, so the opening parenthesis is skipped.
			if (match.contains("(http")) {
				start = 1;
			} else {
				start = 0;
			}
			// Dropping the last character removes the closing ")" or the trailing space. A
			// 12-character match that opens with "(http" and ends with ")" gives start 1 and end
			// 11, so the URL is the 10 characters between the parentheses.
			int end = match.length() - 1;
			// 末尾の「)」または空白を除く
			String Url = match.substring(start, end);
			LinkClickSpan span = new LinkClickSpan(this, Url);
			// The span offsets apply the same trimming to the full-text positions, so only the URL
			// itself is underlined and clickable.
			spannable.setSpan(span, m.start(1) + start, m.end(1) - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		textView.setText(spannable);
		// LinkMovementMethod is needed for the ClickableSpans to receive taps.
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		return textView;
	}

	/**
	 * Receives the "kokyaku:form" value built in reserveSeminar. Index 0 becomes kokyaku_cd and
	 * index 1 becomes form_cd.
	 */
	@Override
	public void onItemSelected(String title, String value) {
		// Adobe
		AdobeAnalyticsTracker.track(getHostActivity(), MessageTrackingTags.selectSeminarSelectAction);

		// セミナーフォームの選択結果からセミナー詳細画面へ遷移する
		String[] values = value.split(":");

		// セミナー企業ID、セミナーフォームIDを選んだフォームのものをIntentに渡す
		startActivity(new Intent(getHostActivity(), SeminarDetailActivity.class)
				.putExtra("kokyaku_cd", values[0])
				.putExtra("form_cd", values[1])
				.putExtra("company_name", this.companyName)
		);
	}

	@Override
	public void onCancel() {
		// nop
	}

	/**
	 * Transport failure of the detail request. The mask is cleared first, and the dialog is
	 * skipped once the host is gone or the fragment is detached.
	 */
	@Override
	public void onFailure(Request call, IOException e) {
		hideMaskView();
		if (getHostActivity() == null || isDetached()) {
			return;
		}

		dialog = ErrorMessages.createErrorDialog(getHostActivity(), -1, 52, null);
		try {
			dialog.show();
		} catch (WindowManager.BadTokenException ive) {
			// NOP
		}
	}

	/**
	 * The SSO helper's success path: the mask raised in ConfirmClickListener is cleared before the
	 * URL is launched.
	 */
	@Override
	public void openUrl(String url) {
		hideMaskView();
		UrlLauncher.openUrl(getHostActivity(), url);
	}

	/**
	 * The SSO helper's failure path. It uses the first message argument or an empty string, with
	 * 940 in place of the 52 passed by the other dialogs.
	 */
	@Override
	public void reportError(int errorCode, String... messageArgs) {
		hideMaskView();
		String message = messageArgs.length != 0 ? messageArgs[0] : "";
		dialog = ErrorMessages.createErrorDialog(getHostActivity(), errorCode, 940, message);
		try {
			dialog.show();
		} catch (WindowManager.BadTokenException ive) {
			// NOP
		}
	}

	/**
	 * 企業からのメールの本文データが読み込まれた
	 */
	public void onBodyLoaded(CompanyMailDetailBodyDto bodyDto) {
		/* 一覧のデータ内に本文があればそれを表示し、
		 * なければ個別のメール本文APIから取得する
		 */
		if (null != bodyDto && null != bodyDto.kokyakuCd) {
			// A body counts as usable only when it has a kokyakuCd. Unlike the fetched path in
			// onSuccess2, this path does not call the listener or change customerCode.
			showMailBody(bodyDto);
		} else {
			loadCompanyMailDetail();
		}
	}

	@Override
	public void onSuccess2(CompanyMailDetailResponseDto response) {
		// A nonzero code leaves the current views untouched. Either way, the mask is hidden at the
		// end.
		int returnCode = Integer.parseInt(response.returnCode);
		if (returnCode != 0) {
			if (suppressErrors) {
				// 背景のエラーは表示しない
			} else if (getHostActivity() == null || isDetached()) {
				// Do nothing
			} else {
				dialog = ErrorMessages.createErrorDialog(getHostActivity(), returnCode, 52, response.toiawaseCd);
				try {
					dialog.show();
				} catch (WindowManager.BadTokenException e) {
					// NOP
				}
			}
		} else {
			// customerCode is updated before showMailBody because isSeminarCompany and
			// isEventCompany read it while the views are built.
			customerCode = response.body.kokyakuCd;
			listener.onMailBodyLoaded(response.body, jissekiPosition);
			showMailBody(response.body);
		}

		hideMaskView();
	}

	/**
	 * 企業からのメールの本文データを既に読み込んでいるため、画面表記に使用する
	 */
	private void showMailBody(CompanyMailDetailBodyDto b) {
		// The body may arrive after the fragment has left its activity, so nothing is touched
		// unless it is added.
		if(!isAdded()) {
			return;
		}
		companyName = b.companyName;
		titleText.setText(b.title);
		companyText.setText(companyName);

		// For non-seminar companies the arrow is hidden and the company row gets a 16 dp right
		// margin.
		if (!isSeminarCompany()) {
			// セミナー企業のみ企業名の右列に「>」アイコンを表示
			companyDisclosure.setVisibility(View.GONE);

			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) companyLayout.getLayoutParams();
			params.rightMargin = DimenUtil.dpToPx(getContext(), 16);
		}

		ExtendedCalendar sendDate = this.parseSendDate(b.sendDate);
		if (null != sendDate) {
			sendDateText.setText(ExtendedCalendar.formatDate(sendDate, "yyyy年M月d日 HH:mm"));
		}

		// Clearing first stops a second showMailBody call from appending a duplicate body.
		contextView.removeAllViews();
		// Group 1 is the form code made of word characters; "${FM:C001}" yields "C001".
		String formPrefix = "\\$\\{FM:(\\w*)\\}";
		Pattern formPattern = Pattern.compile(formPrefix);
		String body = b.honbunPlain;

		// A new list is made so that forms from an earlier body do not carry over.
		selectableSeminarForms = new ArrayList<>();

		Matcher m = formPattern.matcher(body);
		// pos is the index just after the previous placeholder. For the body "Hi ${FM:C001} bye",
		// the first match starts at 3, so "Hi " becomes a text view, pos becomes 3 + 10 = 13, and
		// " bye" is added after the loop.
		int pos = 0;

		LayoutInflater viewFactory = getLayoutInflater(getArguments());
		while (m.find()) {
			final String formCd = m.group(1);
			int start = m.start();

			if (start > pos) {
				// フォーム以外の通常のtextViewを表示
				LinkedSelectableTextView mailText = linkifyText((LinkedSelectableTextView) viewFactory.inflate(R.layout.message_detail_form_textview, contextView, false), body.substring(pos, start));
				contextView.addView(mailText);
			}

			// Every branch needs a matching attachment, so a placeholder without one is dropped,
			// while the text around it is kept.
			final CompanyMailDetailAttachListItemDto attachItem = findAttachByFormCd(b.attachList, formCd);

			// K001, K002 and any B or C code get a button. Only C codes also join
			// selectableSeminarForms.
			if ("K001".equals(formCd) || "K002".equals(formCd) || formCd.startsWith("B") || formCd.startsWith("C"))
			{
				// フォーム種類B:WES系 、C:セミナ系
				if (attachItem != null) {
					String formName = attachItem.formName;
					RelativeLayout button = (RelativeLayout) viewFactory.inflate(R.layout.message_detail_form_button, contextView, false);
					TextView buttonText = button.findViewById(R.id.message_detail_button_text);
					buttonText.setText(formName);
					buttonText.setAllCaps(false);
					button.setOnClickListener(new AttachClickListener(this, attachItem, formCd));

					contextView.addView(button);
					if (formCd.startsWith("C")) {
						// Cフォームのみを対象にする
						addSeminarForm(attachItem);
					}
				}
			} else if (attachItem != null && (formCd.startsWith("U") || formCd.startsWith("V"))) {
				// フォーム種類U:プリエントリー、V:セミナ系（添付リンク）

				// ボタンとして表示
				String formName = attachItem.formName;
				// The same button layout and listener as the branch above. U and V forms never
				// join selectableSeminarForms, so they do not affect the reserve bar.
				RelativeLayout button = (RelativeLayout) viewFactory.inflate(R.layout.message_detail_form_button, contextView, false);
				TextView buttonText = button.findViewById(R.id.message_detail_button_text);
				buttonText.setText(formName);
				buttonText.setAllCaps(false);
				button.setOnClickListener(new AttachClickListener(this, attachItem, formCd));

				contextView.addView(button);
			} else if (attachItem != null) {
				// プレーンテキストとして表示
				String formUrl = String.format(getResources().getString(R.string.message_detail_plain_form_format), attachItem.formName, attachItem.url);
				LinkedSelectableTextView mailText = linkifyText((LinkedSelectableTextView) viewFactory.inflate(R.layout.message_detail_form_textview, contextView, false), formUrl);
				contextView.addView(mailText);
			}

			// Advances past the whole placeholder, including "${FM:" and "}".
			pos = start + m.group().length();
		}

		// セミナーフォームの抜き出しと一覧表示
		patternASeminarList = new ArrayList<>();
		if (b.attachList != null) {
			for (int a = 0; a < b.attachList.size(); a++) {
				// Requires exactly three digits, so "C001" qualifies but "C01", "C0001" and "CA01"
				// do not, although addSeminarForm accepts any code starting with "C".
				if (b.attachList.get(a).formCd.matches("C[0-9]{3}")) {
					patternASeminarList.add(b.attachList.get(a));
				}
			}
		}

		// Adds the text after the last placeholder. If the body has no placeholder, this is the
		// whole body.
		if (pos < body.length()) {
			LinkedSelectableTextView mailText = linkifyText((LinkedSelectableTextView) viewFactory.inflate(R.layout.message_detail_form_textview, contextView, false), body.substring(pos));
			contextView.addView(mailText);
		}

		String msgSign = b.msgSign;
		if (TextUtils.isEmpty(msgSign)) {
			msgSignText.setVisibility(View.GONE);
		} else {
			msgSignText.setText(msgSign);
		}

		int size = selectableSeminarForms.size();
		if (size <= 0) {
			reserveLayout.setVisibility(View.GONE);
			scrollView.setPadding(scrollView.getPaddingLeft(), scrollView.getPaddingTop(), scrollView.getPaddingRight(), 0);
		} else {
			reserveLayout.setVisibility(View.VISIBLE);
			String multi_button_text = getHostActivity().getString(R.string.message_detail_seminar_select_button);
			String single_button_text = getHostActivity().getString(R.string.message_detail_seminar_reserve_button);
			// More than one form uses the select label. Exactly one uses the reserve label,
			// because reserveSeminar opens that single form directly.
			reserveButtonText.setText(((size > 1) ? multi_button_text : single_button_text));
			scrollView.setPadding(scrollView.getPaddingLeft(), scrollView.getPaddingTop(), scrollView.getPaddingRight(), (int) getResources().getDimensionPixelSize(R.dimen.dp_48));
			scrollView.setClipToPadding(false);
		}

		// Event companies get no delete bar, just as onCreateView hides the block-message text for
		// them.
		if (isEventCompany()) {
			// イベント企業の場合、削除ボタンは非表示とする
			deleteButtonLayout.setVisibility(View.GONE);
		} else{
			deleteButtonLayout.setVisibility(View.VISIBLE);
		}
		// 予約ボタンが表示されている場合、スクロール時の下部の余白を増やす。
		if((reserveLayout.getVisibility() ==  View.VISIBLE && deleteButtonLayout.getVisibility() == View.VISIBLE) || (reserveLayout.getVisibility() ==  View.VISIBLE && deleteButtonLayout.getVisibility() == View.GONE)) {
			scrollView.setPadding(scrollView.getPaddingLeft(), scrollView.getPaddingTop(), scrollView.getPaddingRight(), (int) getResources().getDimensionPixelSize(R.dimen.dp_80));
			scrollView.setClipToPadding(false);
		} else if ((reserveLayout.getVisibility() ==  View.GONE && deleteButtonLayout.getVisibility() == View.GONE)) { // セミナ追加,削除がない場合
			scrollView.setPadding(scrollView.getPaddingLeft(), scrollView.getPaddingTop(), scrollView.getPaddingRight(), (int) getResources().getDimensionPixelSize(R.dimen.dp_32));
			scrollView.setClipToPadding(false);
		} else {
			scrollView.setPadding(scrollView.getPaddingLeft(), scrollView.getPaddingTop(), scrollView.getPaddingRight(), 0);
		}

		// セミナー系なら表示パターンに応じて、セミナー一覧文言を表示
		if (b.seminarDispPattern != null) {
			switch (b.seminarDispPattern) {
				case "A":
					showPatternASeminars();
					break;
				case "B":
					showPatternBSeminars();
					break;
				case "C":
					showPatternCSeminars();
					break;
				default:
					seminarAreaLayout.setVisibility(View.GONE);
			}
		} else {
			seminarAreaLayout.setVisibility(View.GONE);
		}

		// The scroll view takes focus ahead of its children and is made visible only after all
		// content above is built.
		scrollView.setFocusable(true);
		scrollView.setFocusableInTouchMode(true);
		scrollView.setDescendantFocusability(ScrollView.FOCUS_BEFORE_DESCENDANTS);
		scrollView.setVisibility(View.VISIBLE);
	}

	/**
	 * Appends to the list reset in showPatternCSeminars. A non-empty result shows the A/C layout
	 * with the "see all seminars" button, and the adapter is installed in either case.
	 */
	private void onSeminarListLoaded(SeminarListBodyDto body) {
		// リストに追加
		seminarList.addAll(body.list);

		// レイアウト
		if (seminarList != null && seminarList.size() > 0) {
			// リストが0でなければ表示
			seminarAreaLayout.setVisibility(View.VISIBLE);
			patternBLayout.setVisibility(View.GONE);
			patternAOrCLayout.setVisibility(View.VISIBLE);
			moveToSeminarListButton.setVisibility(View.VISIBLE);
			moveToSeminarListButton.setText(R.string.message_detail_seminar_event_information);
			seminarAreaHeaderTitle.setText(R.string.message_detail_seminar_events_company);
		} else {
			// リストが0なら非表示
			seminarAreaLayout.setVisibility(View.GONE);
		}

		// リストがあれば非表示へ切り替える
		seminarRecyclerView.removeAllViews();

		// アダプター
		seminarListAdapter = new SeminarAreaAdapter(seminarList, seminarAreaLayout, getContext());

		// セミナーリスト
		seminarRecyclerView.setAdapter(seminarListAdapter);
	}


	@Override
	public void onClick(View v) {
		// The reserve bar bypasses the throttle and does not update lastClickTime. The id switch
		// below runs after the throttle and independently of it, so the clicks it handles are not
		// limited by it.
		if(v.equals(reserveButtonText)) {
			reserveSeminar();
		} else {
			long currentTimeMillis = System.currentTimeMillis();
			if(isClickAllowed(currentTimeMillis)) {
				if(v.equals(seeByWebButton)) {
					showSeminarFormDialog();
				} else if(v.equals(companyLayout)){
					openCompanyTop();
				} else {
					// 固定表示のセミナーフォーム以外のとき
					if (v.getTag() instanceof CompanyMailDetailAttachListItemDto) {
						openSeminarDetail((CompanyMailDetailAttachListItemDto) v.getTag());
					}
				}
			}

			// 変数の控え
			lastClickTime = currentTimeMillis;
		}

		Map<String, String> params;
		switch (v.getId()) {
			case R.id.message_detail_block_message_company_list_text:
				openBlockMessage();
				break;

			case R.id.message_detail_delete_button:
				this.dialog = DialogFactory.create(this.getHostActivity(), R.string.message_detail_delete_confirm, new DeleteConfirmListener(this));
				this.dialog.show();
				break;
			case R.id.message_detail_seminar_pattern_a_row_seminar_btn:
				// セミナー詳細へ
				int position = (int) v.getTag();
				Intent startSeminarDetail = new Intent(getContext(), SeminarDetailActivity.class);
				startSeminarDetail.putExtra("kokyaku_cd", patternASeminarList.get(position).controlKokyakuCd);
				startSeminarDetail.putExtra("form_cd", patternASeminarList.get(position).controlFormCd);
				startSeminarDetail.putExtra("company_name", companyName);
				startActivity(startSeminarDetail);

				params = new HashMap<>();
				params.put("actionlabel", customerCode);
				AdobeAnalyticsTracker.trackWithParams(getContext(), MessageTrackingTags.messageDetailSetSeminarForm, params);
				break;
			// Pattern A/C's button opens the full seminar list for customerCode, and the pattern B
			// text below opens the same screen under a different tracking tag.
			case R.id.message_detail_seminar_pattern_move_to_seminar_list_btn:
				// 各社セミナーイベント（自動返信）
				Intent startSeminarList = new Intent(getContext(), PreSeminarListActivity.class);
				startSeminarList.putExtra("kokyaku_cd", customerCode);
				startSeminarList.putExtra("company_name", companyName);
				startActivity(startSeminarList);

				params = new HashMap<>();
				params.put("actionlabel", customerCode);
				AdobeAnalyticsTracker.trackWithParams(getContext(), MessageTrackingTags.messageDetailTapSeminarEventAutoReply, params);
				break;
			case R.id.message_detail_seminar_pattern_b_seminar_list_txt:
				// 各社セミナーイベント（自動返信以外）
				Intent startSeminarListPatern_B = new Intent(getContext(), PreSeminarListActivity.class);
				startSeminarListPatern_B.putExtra("company_name", companyName);
				startSeminarListPatern_B.putExtra("kokyaku_cd", customerCode);
				startActivity(startSeminarListPatern_B);

				params = new HashMap<>();
				params.put("actionlabel", customerCode);
				AdobeAnalyticsTracker.trackWithParams(getContext(), MessageTrackingTags.messageDetailTapSeminarEventExceptAutoReply, params);
				break;
			// Opens the company top without the isSeminarCompany check used by openCompanyTop.
			case R.id.message_detail_seminar_pattern_b_company_top_txt:
				// セミナーフォエリア（自動返信以外）の企業トップ
				startActivity(CompanyTopActivity.createIntent(getContext(), customerCode, true));

				params = new HashMap<>();
				params.put("actionlabel", customerCode);
				AdobeAnalyticsTracker.trackWithParams(getContext(), MessageTrackingTags.messageDetailTapCompanyTopSeminarArea, params);
				break;

		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Dropping the listener at detach means onSuccess2 has no host callback after this point.
		listener = null;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
		    // A host that does not implement BodyListener causes a ClassCastException, and the
		    // catch rethrows it, so attaching fails.
		    listener = (BodyListener) activity;
		} catch (ClassCastException e) {
			throw e;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Saved state wins over arguments, so a customerCode replaced by a response survives
		// recreation instead of reverting to the argument value.
		if (savedInstanceState != null) {
			jissekiId = savedInstanceState.getString("jisseki_id");
			jissekiPosition = savedInstanceState.getInt("jisseki_position");
			customerCode = savedInstanceState.getString("company_mail_kokyaku_cd");

		} else if (null != getArguments()) {
			jissekiId = getArguments().getString("jisseki_id");
			jissekiPosition = getArguments().getInt("jisseki_position");
			customerCode = getArguments().getString("company_mail_kokyaku_cd");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The keys match those in newInstance and onCreate.
		outState.putString("jisseki_id", jissekiId);
		outState.putInt("jisseki_position", jissekiPosition);
		outState.putString("company_mail_kokyaku_cd", customerCode);
		super.onSaveInstanceState(outState);
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout parameters on the layout's root view are not
        // applied.
        View root = inflater.inflate(R.layout.message_detail_fragment, null, false);

		maskView = root.findViewById(R.id.maskview_layout);
		titleText = (TextView)root.findViewById(R.id.message_detail_title_text);
		sendDateText = (TextView)root.findViewById(R.id.message_detail_send_date_text);
		companyLayout = (RelativeLayout)root.findViewById(R.id.message_detail_company_layout);
		companyText = (TextView)root.findViewById(R.id.message_detail_company_text);
		companyDisclosure = (ImageView)root.findViewById(R.id.message_detail_company_disclosure);
		contextView = (LinearLayout)root.findViewById(R.id.message_detail_context_view);
		msgSignText = (TextView)root.findViewById(R.id.message_detail_msg_sign);
		seeByWebButton = (Button)root.findViewById(R.id.message_detail_see_by_web_btn);
		scrollView = root.findViewById(R.id.message_detail_scrollview);
		reserveLayout = root.findViewById(R.id.message_detail_reserve_layout);
		reserveButtonText = root.findViewById(R.id.message_detail_reserve_button_textview);
		deleteButtonLayout = (RelativeLayout) root.findViewById(R.id.message_detail_delete_button_layout);
		TextView deleteButton = (TextView) root.findViewById(R.id.message_detail_delete_button);
		seminarAreaLayout = root.findViewById(R.id.message_detail_seminar_area_layout);
		// セミナーイベント・セミナーフォームあり（自動返信）・Cフォのみ（自動返信以外）
		patternAOrCLayout = root.findViewById(R.id.message_detail_seminar_pattern_a_or_c_layout);
		// セミナーフォームあり（自動返信以外）
		patternBLayout = root.findViewById(R.id.message_detail_seminar_pattern_b_layout);
		moveToSeminarListButton = root.findViewById(R.id.message_detail_seminar_pattern_move_to_seminar_list_btn);
		seminarAreaHeaderTitle = root.findViewById(R.id.message_detail_seminar_area_header_title_txt);
		patternBCompanyTopText = root.findViewById(R.id.message_detail_seminar_pattern_b_company_top_txt);
		patternBSeminarListText = root.findViewById(R.id.message_detail_seminar_pattern_b_seminar_list_txt);
		seminarRecyclerView = root.findViewById(R.id.message_detail_seminar_list);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
		seminarRecyclerView.setLayoutManager(layoutManager);
		seminarRecyclerView.setHasFixedSize(true);

		// Views given `this` reach onClick directly. The delete button and block text go through
		// ActivityClickListener instead.
		companyLayout.setOnClickListener(this);
		reserveButtonText.setOnClickListener(this);
		seeByWebButton.setOnClickListener(this);
		deleteButton.setOnClickListener(new ActivityClickListener(this));

		patternBCompanyTopText.setOnClickListener(this);
		patternBSeminarListText.setOnClickListener(this);
		moveToSeminarListButton.setOnClickListener(this);

		TextView blockMessageText = (TextView)root.findViewById(R.id.message_detail_block_message_company_list_text);
		blockMessageText.setOnClickListener(new ActivityClickListener(this));
		// Decided from customerCode as it stands at view creation, which is the argument value
		// unless restored from saved state.
		blockMessageText.setVisibility(isEventCompany() ? View.GONE : View.VISIBLE);

		// Only a page that is already visible fetches on view creation.
		if (userVisible) {
			loadCompanyMailDetail();
		}

		return root;
	}

	@Override
	public void onDestroyView() {
		// Only the most recent dialog is held, because each error path overwrites the field, so
		// earlier dialogs are not dismissed here.
		if( null != dialog ) {
			dialog.dismiss();
		}

		super.onDestroyView();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		// Only records the flag and starts no load; onCreateView reads it later.
		userVisible = isVisibleToUser;
	}

	@Override
	public AdobeAnalyticsTracker.ScreenType getScreenInfo() {
		// Reports the fixed messageDetailSeminarSelect tracking type for this screen.
		return MessageTrackingTags.messageDetailSeminarSelect;
	}
}
