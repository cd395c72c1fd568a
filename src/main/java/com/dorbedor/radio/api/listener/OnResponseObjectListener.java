package com.dorbedor.radio.api.listener;

/**
 * The result callback receives the parsed response object.
 */
public interface OnResponseObjectListener<T> extends OnBaseListener {

  /**
   * Called when the server has returned a successful response. 
   * This method has the parsed response parameter.
   */
	public void onComplete(T object);
}
