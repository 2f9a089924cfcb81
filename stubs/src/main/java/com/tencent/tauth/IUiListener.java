/* Stand-in for the Tencent QQ sign-in SDK: signs in at once with a fresh token; no server is asked. */
package com.tencent.tauth;

import org.json.JSONObject;

public interface IUiListener {

	void onComplete(JSONObject response);

	void onError(UiError e);

	void onCancel();
}
