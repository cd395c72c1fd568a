package com.dorbedor.radio.api.listener;

/**
 * Error callback shared by all response listeners.
 */
public interface OnBaseListener {
	/**
	 * Called when an error occurred.
	 * 
	 * @param httpErrCode
	 *            the error code
	 * @param errorString
	 *            the exception details
	 */
	public void onError(int httpErrCode, String errorString);
}
