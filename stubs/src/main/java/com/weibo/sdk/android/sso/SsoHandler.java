/* Stand-in for the Sina Weibo sign-in SDK: signs in at once with a fresh token; no server is asked. */
package com.weibo.sdk.android.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;

import java.util.UUID;

public class SsoHandler {

	public SsoHandler(Activity activity, Weibo weibo) {
	}

	/**
	 * Signs in at once: a fresh token valid for a day.
	 */
	public void authorize(WeiboAuthListener listener) {
		// Weibo's handler asks the user; this grants at once.
		Bundle values = new Bundle();
		values.putString("access_token", UUID.randomUUID().toString());
		values.putString("expires_in", "86400");
		listener.onComplete(values);
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
