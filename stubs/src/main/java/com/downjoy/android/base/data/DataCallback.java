/* Stand-in for the maker's unpublished base library (com.downjoy.android.base): a thin layer over Volley. */
package com.downjoy.android.base.data;

/**
 * Receives the result of a request on the main thread.
 */
public interface DataCallback<T> {

	void onSuccess(T t);

	void onFailure(Throwable e);
}
