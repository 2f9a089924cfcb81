/* Stand-in for the Sina Weibo sign-in SDK: signs in at once with a fresh token; no server is asked. */
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

public class UsersAPI extends WeiboAPI {

	public UsersAPI(Oauth2AccessToken token) {
		super(token);
	}

	/**
	 * The profile of the signed-in user; another uid is not found.
	 */
	public void show(long uid, RequestListener listener) {
		Long self = signedInUid(listener);
		if (self == null) {
			return;
		}
		if (self != uid) {
			listener.onError(new WeiboException("User does not exists!"));
			return;
		}
		try {
			JSONObject user = new JSONObject();
			user.put("idstr", String.valueOf(uid));
			user.put("screen_name", "weibo" + uid);
			user.put("gender", uid % 2 == 0 ? "m" : "f");
			user.put("profile_image_url", "");
			listener.onComplete(user.toString());
		} catch (JSONException e) {
			listener.onError(new WeiboException(e.getMessage()));
		}
	}
}
