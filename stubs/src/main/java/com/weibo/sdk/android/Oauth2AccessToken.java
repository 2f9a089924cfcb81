/* Stand-in for the Sina Weibo sign-in SDK: signs in at once with a fresh token; no server is asked. */
package com.weibo.sdk.android;

/**
 * A token and the time it expires: expiresIn seconds from now.
 */
public class Oauth2AccessToken {

	private final String mToken;
	private final long mExpiresTime;

	public Oauth2AccessToken(String token, String expiresIn) {
		mToken = token;
		mExpiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
	}

	public String getToken() {
		return mToken;
	}

	public long getExpiresTime() {
		return mExpiresTime;
	}

	public boolean isSessionValid() {
		return mToken != null && mToken.length() > 0 && mExpiresTime > System.currentTimeMillis();
	}
}
