/*
 * Writes an access token from the Weibo SDK and its expiry time into the default preferences under
 * two fixed keys, committing synchronously.
 */
package com.quavenor.lockscreen.util;

import android.content.Context;

import com.weibo.sdk.android.Oauth2AccessToken;

/**
 * 保存新浪微博的 Token 和过期时间
 */
public class AccessTokenKeeper {

	public static void keepAccessToken(Context context, Oauth2AccessToken token) {
		PrefsUtil.getDefPrefs(context).edit()
				.putString("PREF_SINA_ACCESS_TOKEN", token.getToken())
				.putLong("PREF_SINA_EXPIRES_TIME", token.getExpiresTime())
				.commit();
	}
}
