/* Stand-in for the Sina Weibo sign-in SDK: signs in at once with a fresh token; no server is asked. */
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

/**
 * The user of a session is the one its token names: uid = the token's hash.
 */
public class WeiboAPI {

	protected final Oauth2AccessToken mToken;

	public WeiboAPI(Oauth2AccessToken token) {
		mToken = token;
	}

	/**
	 * The uid of the session, or null after telling the listener that it is not valid.
	 */
	protected Long signedInUid(RequestListener listener) {
		if (mToken == null || !mToken.isSessionValid()) {
			listener.onError(new WeiboException("invalid_access_token"));
			return null;
		}
		return (long) (mToken.getToken().hashCode() & 0x7fffffff);
	}
}
