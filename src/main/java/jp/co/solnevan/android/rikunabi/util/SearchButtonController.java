/*
 * Drives a search button's label from a background count query. Each search method builds an
 * ApiRequest bound to either a fragment or an activity and executes it with a request built by
 * ApiRequestFactory. The matching callback then writes the available result count, or an error
 * text, onto the button through showResultCount. The binding chosen in the constructor is shared
 * by every later search, and resetSearchButton restores the plain label.
 */
package jp.co.solnevan.android.rikunabi.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Button;

import java.io.IOException;

import app.network.request.ApiRequest;
import app.network.request.ApiRequestFactory;
import app.search.condition2.BaseSearchFragment;
import jp.co.solnevan.android.rikunabi.activity.RnActivity;
import jp.co.solnevan.android.rikunabi.dto.condition.CompanySearchResultListCondition;
import jp.co.solnevan.android.rikunabi.dto.condition.InternShipSearchResultListCondition;
import jp.co.solnevan.android.rikunabi.dto.condition.PreCompanySearchResultListCondition;
import jp.co.solnevan.android.rikunabi.dto.condition.SeminarSearchResultListCondition;
import jp.co.solnevan.android.rikunabi.dto.response.search.company.CompanySearchResultListResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.search.pre.company.PreCompanySearchResultListResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.search.pre.internship.InternShipSearchResultListResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.search.seminar.SeminarSearchResultListResponseDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import com.squareup.okhttp.Request;

public class SearchButtonController {

	private Button searchButton;
	private Context context;
	private BaseSearchFragment apiClient;

	/**
	 * Leaves apiClient null, so every request is bound to the activity. context keeps the activity
	 * itself, which the search methods cast back to RnActivity.
	 */
	public SearchButtonController(RnActivity activity, Button searchButton) {
		this.context = activity;
		this.searchButton = searchButton;
	}

	/**
	 * Binds requests to the fragment and uses its host activity as the context for strings and
	 * request building.
	 */
	public SearchButtonController(BaseSearchFragment fragment,
			Button searchButton) {
		this.context = fragment.getHostActivity();
		this.apiClient = fragment;
		this.searchButton = searchButton;
	}

	public void searchCompanies(CompanySearchResultListCondition condition) {

		// Uses the fragment binding when a fragment was supplied and otherwise casts context back
		// to RnActivity. The same choice recurs in every search method.
		final ApiRequest<CompanySearchResultListResponseDto> request =
				apiClient != null ? ApiRequest.ofFragment(apiClient, companySearchCallback, CompanySearchResultListResponseDto.class)
						: ApiRequest.ofActivity((RnActivity) context, companySearchCallback, CompanySearchResultListResponseDto.class);

		// Each call starts a new request and cancels none, so when searches overlap, the callback
		// that finishes last sets the label.
		request.execute(ApiRequestFactory.buildCompanySearchResultList(context,
				condition));
	}

	public void searchInternShips(
			InternShipSearchResultListCondition condition) {

		final ApiRequest<InternShipSearchResultListResponseDto> request =
				apiClient != null ? ApiRequest.ofFragment(apiClient, internShipSearchCallback, InternShipSearchResultListResponseDto.class)
						: ApiRequest.ofActivity((RnActivity) context, internShipSearchCallback, InternShipSearchResultListResponseDto.class);

		request.execute(ApiRequestFactory.buildInternShipSearchResultList(
				context, condition));
	}

	/**
	 * Field initializers run before the constructor body, so these callbacks already exist when
	 * any search method passes them to ApiRequest, even though they are declared after the
	 * constructors.
	 */
	private ApiRequest.ApiCallback<InternShipSearchResultListResponseDto> internShipSearchCallback = new ApiRequest.ApiCallback<InternShipSearchResultListResponseDto>() {

		@Override
		public void onSuccess2(InternShipSearchResultListResponseDto searchResult) {

			// A returnCode of "0" counts as success and any other number shows the error text. A
			// returnCode that is not an integer makes parseInt throw instead.
			if (Integer.parseInt(searchResult.returnCode) != 0) {
				showResultCount("", true);
				return;
			}
			showResultCount(searchResult.body.resultsAvailable, false);
		}

		@Override
		public void onFailure(Request call, IOException e) {
			// A network failure also shows the error text rather than leaving the previous count
			// on the button.
			showResultCount("", true);
		}
	};

	public void searchPreCompanies(
			PreCompanySearchResultListCondition condition) {
		final ApiRequest<PreCompanySearchResultListResponseDto> request =
				apiClient != null ? ApiRequest.ofFragment(apiClient, preCompanySearchCallback, PreCompanySearchResultListResponseDto.class)
						: ApiRequest.ofActivity((RnActivity) context, preCompanySearchCallback, PreCompanySearchResultListResponseDto.class);

		request.execute(ApiRequestFactory.buildPreCompanySearchResultList(
				context, condition));
	}

	private ApiRequest.ApiCallback<PreCompanySearchResultListResponseDto> preCompanySearchCallback = new ApiRequest.ApiCallback<PreCompanySearchResultListResponseDto>() {

		@Override
		public void onSuccess2(PreCompanySearchResultListResponseDto searchResult) {

			if (Integer.parseInt(searchResult.returnCode) != 0) {
				showResultCount("", true);
				return;
			}
			showResultCount(searchResult.body.resultsAvailable, false);
		}

		@Override
		public void onFailure(Request call, IOException e) {
			showResultCount("", true);
		}
	};

	private ApiRequest.ApiCallback<CompanySearchResultListResponseDto> companySearchCallback = new ApiRequest.ApiCallback<CompanySearchResultListResponseDto>() {

		@Override
		public void onSuccess2(CompanySearchResultListResponseDto searchResult) {
			if (Integer.parseInt(searchResult.returnCode) != 0) {
				showResultCount("", true);
				return;
			}
			showResultCount(searchResult.body.resultsAvailable, false);
		}

		@Override
		public void onFailure(Request call, IOException e) {
			showResultCount("", true);
		}
	};

	public void searchSeminars(SeminarSearchResultListCondition condition) {
		final ApiRequest<SeminarSearchResultListResponseDto> request =
				apiClient != null ? ApiRequest.ofFragment(apiClient, seminarSearchCallback, SeminarSearchResultListResponseDto.class)
						: ApiRequest.ofActivity((RnActivity) context, seminarSearchCallback, SeminarSearchResultListResponseDto.class);

		request.execute(ApiRequestFactory.buildSeminarSearchResultList(context,
				condition));

	}

	private ApiRequest.ApiCallback<SeminarSearchResultListResponseDto> seminarSearchCallback = new ApiRequest.ApiCallback<SeminarSearchResultListResponseDto>() {

		@Override
		public void onSuccess2(SeminarSearchResultListResponseDto searchResult) {
			if (Integer.parseInt(searchResult.returnCode) != 0) {
				showResultCount("", true);
				return;
			}
			showResultCount(searchResult.body.resultsAvailable, false);
		}

		@Override
		public void onFailure(Request call, IOException e) {
			showResultCount("", true);
		}
	};

	/**
	 * When setErrorMessage is true, the passed count is ignored and replaced by the error string,
	 * which is why callers pass "" there.
	 */
	public void showResultCount(String count, boolean setErrorMessage) {
		if (setErrorMessage) {
			count = context.getString(R.string.search_button_error_count);
		}
		searchButton.setText(context.getString(
				R.string.search_button_result, count));
		// Disables the button only for the exact string "0". A count of "12" or the error text
		// keeps it enabled.
		searchButton.setEnabled(!TextUtils.equals(count, "0"));
	}

	/**
	 * Undoes both a count label and a disabled state left by a zero result.
	 */
	public void resetSearchButton() {
		searchButton.setText(context.getString(R.string.search));
		searchButton.setEnabled(true);
	}
}
