/* Stand-in for the Sina Weibo sign-in SDK: signs in at once with a fresh token; no server is asked. */
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.net.RequestListener;

public class AccountAPI extends WeiboAPI {

	public AccountAPI(Oauth2AccessToken token) {
		super(token);
	}

	public void getUid(RequestListener listener) {
		Long uid = signedInUid(listener);
		if (uid != null) {
			listener.onComplete("{\"uid\":\"" + uid + "\"}");
		}
	}
}
