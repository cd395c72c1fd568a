/*
 * Describes a request in serializable form. The one-argument constructor makes a GET with no
 * parameters, and the two-argument constructor makes a POST carrying the given map.
 */
package com.dorbedor.radio.network;

import com.android.volley.Request.Method;

import java.io.Serializable;
import java.util.HashMap;

public class RequestEntity implements Serializable
{
	private static final long serialVersionUID = 1L;
	public String mUrl;
	public int mMethod;
	public HashMap<String, String> mParams;
	
	public RequestEntity(String url)
	{
		mUrl = url;
		mMethod = Method.GET;
	}


	public RequestEntity(String url,  HashMap<String, String> params)
	{
		mUrl = url;
		mMethod = Method.POST;
		mParams = params;
	}
	
	
}
