/* Stand-in for the maker's unpublished base library (com.downjoy.android.base): a thin layer over Volley. */
package com.downjoy.android.base.data.extra;

import org.json.JSONObject;

import com.downjoy.android.base.exception.ParserException;

/**
 * Turns a reply whose "dataType" equals getDataType() into its result.
 */
public interface JsonParser<T> {

	String getDataType();

	T parseObject(JSONObject o) throws ParserException;
}
