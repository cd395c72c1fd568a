package com.dorbedor.radio.api.listener;

/**
 * Used for calls whose success carries no data.
 */
public interface OnResponseStateListener extends OnBaseListener {

  /**
   * Called when the server has returned a successful response. 
   */
	public void onComplete();
}
