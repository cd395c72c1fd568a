/*
 * Defines a Volley request whose result is the raw response body as a string. The listener gets
 * two callbacks, each tagged with the caller's request id. parseNetworkResponse runs on a Volley
 * worker thread and hands a JSONObject to onParseJson there. deliverResponse then passes the same
 * string to onResponse on the delivery thread. Malformed JSON skips only onParseJson; the request
 * still succeeds.
 */
package com.dorbedor.radio.network;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GsonRequest extends Request<String> {
	private final Map<String, String> params;
	private final HttpResponse listener;
	/**
	 * The id is echoed back in both callbacks so one listener can tell its requests apart.
	 */
	private int mRequestID = 0;

	public GsonRequest(int requestID, int method, String url, Map<String, String> params, HttpResponse listener, Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		this.mRequestID = requestID;
		this.params = params;
		this.listener = listener;
	}

	@Override
	public Map<String, String> getParams() {
		return params;
	}

	@Override
	protected void deliverResponse(String response) {
		listener.onResponse(mRequestID, response);

	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		try {
			// The charset comes from the response's Content-Type header, falling back to Volley's
			// default when none is given.
			String json = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
			try {
				JSONObject jsonObject = new JSONObject(json);
				listener.onParseJson(mRequestID, jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			// Passing the parsed cache headers lets Volley's cache honour the server's expiry
			// rules.
			return Response.success(json,
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		} catch (JsonSyntaxException e) {
			return Response.error(new ParseError(e));
		}
	}

}
