/* Stand-in for the Sina Weibo sign-in SDK: signs in at once with a fresh token; no server is asked. */
package com.weibo.sdk.android;

import android.os.Bundle;

public interface WeiboAuthListener {

	void onComplete(Bundle values);

	void onError(WeiboDialogError e);

	void onCancel();

	void onWeiboException(WeiboException e);
}
