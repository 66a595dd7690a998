/*
 * Runs Google's OAuth 2 authorization-code flow and keeps its tokens in the default shared
 * preferences. The constructor reads the stored refresh token to set authorized. buildAuthUrl
 * makes the sign-in URL with a fresh state. fetchToken trades the returned code for both tokens,
 * and fetchAccessToken later trades the refresh token for a new access token. Both exchanges are
 * blocking and go through postToken, which records the outcome in resultCode and resultMessage, so
 * callers read those fields after the call returns.
 */
package com.share.mod.api.google;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;

import com.app.share.BaseApplication;
import com.britenex.formsxpressdemo.R;
import com.britenex.share.utils.HttpRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Google OAuth 2: the web sign-in (AuthActivityGoogle2) gives a code, the code gives the tokens,
 * the refresh token gives access tokens.
 */
public class GoogleAuthClient {

	public static String TAG = "GoogleAuthClient";

	public static final String CLIENT_ID = "CLIENT_ID.apps.googleusercontent.com";
	public static final String CLIENT_SECRET = "CLIENT_SECRET";
	public static final String REDIRECT_URI = "http://localhost";
	public static final String SCOPES = "https://spreadsheets.google.com/feeds https://picasaweb.google.com/data/ https://www.googleapis.com/auth/drive.file";

	private Context context;
	private SharedPreferences prefs;

	/**
	 * True exactly when the refresh token is non-empty; loadRefreshToken and fetchToken recompute
	 * it, fetchAccessToken does not.
	 */
	public boolean authorized;
	public String accessToken = "";
	private String refreshToken = "";

	/**
	 * 0 after a 2xx reply, 998 after an exception, otherwise the HTTP status; resultMessage holds
	 * the matching reason or exception text.
	 */
	public int resultCode;
	public String resultMessage;

	/**
	 * Overwritten by every buildAuthUrl call, so it holds only the state of the latest URL.
	 */
	public String state;

	public GoogleAuthClient(Context context) {
		this.context = context;
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		loadRefreshToken();
	}

	public void loadRefreshToken() {
		// Same key that fetchToken writes, so a new instance sees a token saved by an earlier one.
		refreshToken = prefs.getString("key_googleo_refr_token", "");
		authorized = refreshToken.length() > 0;
	}

	/** Asks to sign in, then opens the Google sign-in page. */
	public void startAuthorization() {
		new AlertDialog.Builder(context)
		.setTitle(R.string.share_m_google_signin_title)
		.setMessage(R.string.share_m_google_signin_message)
		.setPositiveButton(R.string.share_sign_in, new GoogleSignInListener(context))
		.setNegativeButton(R.string.share_cancel, null)
		.create()
		.show();
	}

	/** The sign-in page; the redirect to REDIRECT_URI carries the code and this state. */
	public String buildAuthUrl() {
		// A new random UUID per call, placed in the URL so the redirect can be matched to this
		// request.
		state = UUID.randomUUID().toString();

		// Every value is passed through Uri.encode, so the spaces between scopes become %20.
		// access_type=offline asks Google to include a refresh token in the code exchange.
		return GoogleUrls.accounts() + "/o/oauth2/auth"
				+ "?response_type=code"
				+ "&client_id=" + Uri.encode(CLIENT_ID)
				+ "&redirect_uri=" + Uri.encode(REDIRECT_URI)
				+ "&scope=" + Uri.encode(SCOPES)
				+ "&state=" + Uri.encode(state)
				+ "&access_type=offline";
	}

	/** Exchanges the code of the sign-in for the tokens and stores them. Blocking. */
	public void fetchToken(String code) {
		List<NameValuePair> form = new ArrayList<NameValuePair>();
		form.add(new BasicNameValuePair("grant_type", "authorization_code"));
		form.add(new BasicNameValuePair("code", code));
		form.add(new BasicNameValuePair("client_id", CLIENT_ID));
		form.add(new BasicNameValuePair("client_secret", CLIENT_SECRET));
		form.add(new BasicNameValuePair("redirect_uri", REDIRECT_URI));

		JSONObject json = postToken(form);
		if (json != null) {
			accessToken = json.optString("access_token", "");
			// If the reply has no refresh_token, the stored one is kept rather than being replaced
			// with an empty string.
			refreshToken = json.optString("refresh_token", refreshToken);

			// commit writes synchronously, so both tokens are on disk before authorized is
			// updated.
			prefs.edit()
			.putString("key_googleo_auth_token", accessToken)
			.putString("key_googleo_refr_token", refreshToken)
			.commit();

			authorized = refreshToken.length() > 0;
		}

		// Logged only in debug mode; resultCode 0 here means the exchange succeeded.
		if (BaseApplication.debugMode) Log.e(TAG, "Result - fetchToken: " + resultCode + "." + resultMessage);
	}

	/** Gets a new access token with the stored refresh token. Blocking. */
	public void fetchAccessToken() {
		List<NameValuePair> form = new ArrayList<NameValuePair>();
		form.add(new BasicNameValuePair("grant_type", "refresh_token"));
		form.add(new BasicNameValuePair("refresh_token", refreshToken));
		form.add(new BasicNameValuePair("client_id", CLIENT_ID));
		form.add(new BasicNameValuePair("client_secret", CLIENT_SECRET));

		JSONObject json = postToken(form);
		if (json != null) {
			// Only the access token changes; the refresh token and authorized are left as they
			// were.
			accessToken = json.optString("access_token", "");

			prefs.edit()
			.putString("key_googleo_auth_token", accessToken)
			.commit();
		}

		if (BaseApplication.debugMode) Log.e(TAG, "Result - fetchAccessToken: " + resultCode + "." + resultMessage);
	}

	/**
	 * Posts the form to the token endpoint and returns the parsed JSON body, or null on a non-2xx
	 * status or any exception. For example, a 400 reply leaves json null and sets resultCode to
	 * 400 with the reason phrase.
	 */
	private JSONObject postToken(List<NameValuePair> form) {
		// Placeholder values; setResult overwrites them on both the normal path and the exception
		// path.
		resultCode = 999;
		resultMessage = "";

		JSONObject json = null;

		try {
			HttpRequest request = new HttpRequest();
			request.setUrl(GoogleUrls.accounts() + "/o/oauth2/token");
			request.setEntity(new UrlEncodedFormEntity(form, "UTF-8"));
			request.executePost();

			// Only 2xx bodies are parsed. A 2xx body that is not valid JSON throws and ends in the
			// 998 branch.
			if (request.statusCode >= 200 && request.statusCode < 300) {
				json = new JSONObject(EntityUtils.toString(request.responseEntity, "UTF-8"));
			}
			setResult(request.statusCode, request.reasonPhrase);

		} catch (Exception e) {
			// Covers network failures and parse errors alike; the message may be null.
			setResult(998, e.getMessage());
			e.printStackTrace();
		}

		return json;
	}

	/**
	 * Folds every 2xx status into 0 with an empty message. For example, (200, "OK") becomes 0 and
	 * "", while (401, "Unauthorized") is kept as it is.
	 */
	public void setResult(int resultCode, String resultMessage) {
		if (resultCode >= 200 && resultCode < 300) {
			this.resultCode = 0;
			this.resultMessage = "";
		} else {
			this.resultCode = resultCode;
			this.resultMessage = resultMessage;
		}
	}

}
