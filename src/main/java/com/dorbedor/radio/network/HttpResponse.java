/*
 * Holds the callbacks GsonRequest invokes, each tagged with the caller's request id.
 */
package com.dorbedor.radio.network;

import org.json.JSONObject;

public interface HttpResponse
{
	void onResponse(int mRequestID, String jsonStr);
	void onParseJson(int mRequestID, JSONObject jsonObject);
}
