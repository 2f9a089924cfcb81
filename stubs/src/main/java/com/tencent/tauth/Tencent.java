/* Stand-in for the Tencent QQ sign-in SDK: signs in at once with a fresh token; no server is asked. */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.open.HttpStatusException;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

	private String mOpenId;
	private String mAccessToken;

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	/**
	 * Signs in at once with a fresh openid and token.
	 */
	public void login(Activity activity, String scope, IUiListener listener) {
		// Unlike the real QQ SDK, which shows a sign-in screen and answers later, this answers at
		// once with random ids.
		mOpenId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
		mAccessToken = UUID.randomUUID().toString().replace("-", "");
		try {
			JSONObject response = new JSONObject();
			response.put("ret", 0);
			response.put("openid", mOpenId);
			response.put("access_token", mAccessToken);
			response.put("expires_in", 7776000);
			listener.onComplete(response);
		} catch (JSONException e) {
			UiError error = new UiError();
			error.errorMessage = e.getMessage();
			listener.onError(error);
		}
	}

	public void reAuth(Activity activity, String scope, IUiListener listener) {
		login(activity, scope, listener);
	}

	public boolean isSessionValid() {
		return mAccessToken != null;
	}

	public String getOpenId() {
		return mOpenId;
	}

	/**
	 * Answers user/get_simple_userinfo with the profile of the signed-in user: ret 100030 when
	 * no one is signed in; any other path is not found.
	 */
	public void requestAsync(String graphPath, Bundle params, String httpMethod, IRequestListener listener,
			Object state) {
		if (!"user/get_simple_userinfo".equals(graphPath)) {
			listener.onHttpStatusException(new HttpStatusException("http status code error:404"), state);
			return;
		}
		try {
			JSONObject response = new JSONObject();
			if (!isSessionValid()) {
				response.put("ret", 100030);
				response.put("msg", "user not logged in");
			} else {
				response.put("ret", 0);
				response.put("nickname", "QQ" + mOpenId.substring(0, 6));
				response.put("gender", (mOpenId.hashCode() & 1) == 0 ? "男" : "女");
				response.put("figureurl_qq_1", "");
			}
			listener.onComplete(response, state);
		} catch (JSONException e) {
			listener.onJSONException(e, state);
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
