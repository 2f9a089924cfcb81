/* Stand-in for the maker's unpublished base library (com.downjoy.android.base): a thin layer over Volley. */
package com.downjoy.android.base.exception;

/**
 * Thrown by a JsonParser that cannot read a reply.
 */
public class ParserException extends Exception {

	public ParserException(String message) {
		super(message);
	}
}
