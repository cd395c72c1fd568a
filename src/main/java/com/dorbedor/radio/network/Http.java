/*
 * Provides static entry points for the app's API. Each method builds a URL from an endpoint path
 * through ApiURL and adds the shared query parameters. It then wraps the URL in a GsonRequest
 * carrying the caller's request id and listener, and queues it on VolleyQueue's general queue.
 * VolleyQueue.init must run first, or getRequestQueue returns null. All requests share one retry
 * policy and, unless getBanner gets its own listener, one error listener that does nothing.
 */
package com.dorbedor.radio.network;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;

public class Http {

	/**
	 * This handler is empty, so requests using it give their caller no callback when they fail.
	 */
	static class NetRequestErrorListener implements Response.ErrorListener {
		@Override
		public void onErrorResponse(VolleyError error) {
		}

	}

	/**
	 * The policy uses a 60-second timeout, one retry, and a backoff multiplier of 1. The retry's
	 * timeout grows to 60000 + 60000 = 120000 ms, so a request can take about three minutes before
	 * failing.
	 */
	private static RetryPolicy mDefaultRetryPolicy = new DefaultRetryPolicy(60000, 1, 1f);
	private static NetRequestErrorListener mNetRequestErrorListener = new NetRequestErrorListener();

	public static void getGeneRadioList(int requestID, HttpResponse listener) {

		String url = ApiURL.spellUrl("radio/gene");
		url = ApiURL.addCommonParam(url);

		GsonRequest request = new GsonRequest(requestID, Request.Method.GET,
				url, null, listener, mNetRequestErrorListener);
		request.setRetryPolicy(mDefaultRetryPolicy);
		VolleyQueue.getRequestQueue().add(request);
	}

	public static void getFavorRadioList(int requestID, HttpResponse listener) {
		String url = ApiURL.spellUrl("radio/like");
		url = ApiURL.addCommonParam(url);
		GsonRequest request = new GsonRequest(requestID, Request.Method.GET,
				url, null, listener, mNetRequestErrorListener);
		request.setRetryPolicy(mDefaultRetryPolicy);
		VolleyQueue.getRequestQueue().add(request);
	}

	public static void getHotRadioList(int requestID, HttpResponse listener) {

		String url = ApiURL.spellUrl("radio/common");
		url = ApiURL.addCommonParam(url);
		GsonRequest request = new GsonRequest(requestID, Request.Method.GET,
				url, null, listener, mNetRequestErrorListener);
		request.setRetryPolicy(mDefaultRetryPolicy);
		VolleyQueue.getRequestQueue().add(request);
	}


	public static void likeMusic(int requestID, long mid,HttpResponse listener) {
		String url = ApiURL.spellUrl("music/like");
		url = ApiURL.addCommonParam(url);
		// The music id is appended as the mid query parameter. For example, mid 42 adds "&mid=42".
		url += "&mid=" + String.valueOf(mid);
		GsonRequest request = new GsonRequest(requestID,Request.Method.GET, url,null, listener,mNetRequestErrorListener);
		request.setRetryPolicy(mDefaultRetryPolicy);
		VolleyQueue.getRequestQueue().add(request);
	}
	
	public static void unlikeMusic(int requestID, long mid,HttpResponse listener) {
		String url = ApiURL.spellUrl("music/unlike");
		url = ApiURL.addCommonParam(url);
		url += "&mid=" + String.valueOf(mid);
		GsonRequest request = new GsonRequest(requestID,Request.Method.GET, url,null, listener,mNetRequestErrorListener);
		request.setRetryPolicy(mDefaultRetryPolicy);
		VolleyQueue.getRequestQueue().add(request);
	}
	
	public static void dislikeMusic(int requestID, long mid,HttpResponse listener) {
		String url = ApiURL.spellUrl("music/dislike");
		url = ApiURL.addCommonParam(url);
		url += "&mid=" + String.valueOf(mid);
		GsonRequest request = new GsonRequest(requestID,Request.Method.GET, url,null, listener,mNetRequestErrorListener);
		request.setRetryPolicy(mDefaultRetryPolicy);
		VolleyQueue.getRequestQueue().add(request);
	}
	
	
	
	public static void getBanner(int requestID, HttpResponse listener, Response.ErrorListener errorListener){
		String url = ApiURL.spellUrl("im/get_banner");
		url = ApiURL.addCommonParam(url);
		GsonRequest request = null;
		// A null errorListener falls back to the shared empty listener, so banner callers may pass
		// null to ignore failures.
		if(errorListener == null)
		request = new GsonRequest(requestID, Request.Method.GET, url, null, listener, mNetRequestErrorListener);
		else request = new GsonRequest(requestID, Request.Method.GET, url, null, listener, errorListener);
		request.setRetryPolicy(mDefaultRetryPolicy);
		VolleyQueue.getRequestQueue().add(request);
	}

}
