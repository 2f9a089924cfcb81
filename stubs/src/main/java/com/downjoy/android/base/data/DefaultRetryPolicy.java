/* Stand-in for the maker's unpublished base library (com.downjoy.android.base): a thin layer over Volley. */
package com.downjoy.android.base.data;

/**
 * Timeout in ms, retries and backoff of a request, as Volley takes them.
 */
public class DefaultRetryPolicy extends com.android.volley.DefaultRetryPolicy {

	public DefaultRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
		super(initialTimeoutMs, maxNumRetries, backoffMultiplier);
	}
}
