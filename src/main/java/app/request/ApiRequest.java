/*
 * Base for API calls. Subclasses supply name and getParams, and execute combines them with a
 * domain into a query string, signs it, and keeps the returned text in response.
 */
package app.request;

import android.content.Context;

import app.state.QueryString;

import app.messages.LoginSessionManager;
import app.messages.OAuthSigner;

import login.LoginInfo;

import java.util.List;
import java.util.Map;

public abstract class ApiRequest {
	public String name;
	public String url;
	public String method;
	public String tag;
	public String response;

	public abstract List<Map.Entry<String, Object>> getParams();

	/**
	 * Returns the login session loaded for the given context.
	 */
	public LoginInfo getStore(Context context) {
		return LoginSessionManager.loadSession(context);
	}

	public void execute(Context context, String domain) {
		QueryString queryString = new QueryString(domain, name, getParams());
		OAuthSigner signer = new OAuthSigner(context);
		response = signer.sign(queryString);
	}
}
