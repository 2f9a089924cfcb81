/* Stand-in for the maker's unpublished base library (com.downjoy.android.base): a thin layer over Volley. */
package com.downjoy.android.base.data.extra;

import android.net.Uri;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.downjoy.android.base.data.DataCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.json.JSONObject;

/**
 * A JSON request: GET, or POST when it has a body or form fields. A reply without "dataType" is
 * handed on as the JSONObject, one whose dataType a registered parser names as that parser's
 * result, any other as an empty list.
 */
public class JsonRequest<T> extends Request<T> {

	private static final Map<String, JsonParser<?>> sParsers = new HashMap<String, JsonParser<?>>();

	private final Uri mUri;
	private final DataCallback<T> mCallback;
	private final Map<String, String> mPostParams = new HashMap<String, String>();
	private HttpEntity mEntity;

	public JsonRequest(Uri uri, final DataCallback<T> callback) {
		super(uri.toString(), null);
		mUri = uri;
		mCallback = callback;
	}

	public static void registerParser(JsonParser<?> parser) {
		sParsers.put(parser.getDataType(), parser);
	}

	public Uri getUri() {
		return mUri;
	}

	public void setEntity(HttpEntity entity) {
		mEntity = entity;
	}

	public void addPostParam(String key, String value) {
		mPostParams.put(key, value);
	}

	@Override
	public int getMethod() {
		return mEntity != null || !mPostParams.isEmpty() ? Method.POST : Method.GET;
	}

	@Override
	protected Map<String, String> getParams() {
		return mPostParams;
	}

	@Override
	public String getBodyContentType() {
		if (mEntity != null && mEntity.getContentType() != null) {
			return mEntity.getContentType().getValue();
		}
		return super.getBodyContentType();
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		if (mEntity == null) {
			return super.getBody();
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			mEntity.writeTo(out);
			return out.toByteArray();
		} catch (IOException e) {
			throw new AuthFailureError(e.getMessage());
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		try {
			JSONObject o = new JSONObject(new String(response.data,
					HttpHeaderParser.parseCharset(response.headers, "UTF-8")));
			Object result;
			if (!o.has("dataType")) {
				result = o;
			} else {
				JsonParser<?> parser = sParsers.get(o.getString("dataType"));
				result = parser == null ? new ArrayList<Object>() : parser.parseObject(o);
			}
			return Response.success((T) result, HttpHeaderParser.parseCacheHeaders(response));
		} catch (Exception e) {
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(T response) {
		mCallback.onSuccess(response);
	}

	@Override
	public void deliverError(VolleyError error) {
		mCallback.onFailure(error);
	}
}
