/* Stand-in for the Sina Weibo sign-in SDK: signs in at once with a fresh token; no server is asked. */
package com.weibo.sdk.android.net;

import com.weibo.sdk.android.WeiboException;

import java.io.IOException;

public interface RequestListener {

	void onComplete(String response);

	void onIOException(IOException e);

	void onError(WeiboException e);
}
