/* Stand-in for the Tencent QQ sign-in SDK: signs in at once with a fresh token; no server is asked. */
package com.tencent.open;

public class NetworkUnavailableException extends Exception {

	public NetworkUnavailableException(String message) {
		super(message);
	}
}
