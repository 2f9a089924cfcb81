/* Stand-in for the Tencent QQ sign-in SDK: signs in at once with a fresh token; no server is asked. */
package com.tencent.tauth;

public class UiError {

	public String errorMessage;
}
