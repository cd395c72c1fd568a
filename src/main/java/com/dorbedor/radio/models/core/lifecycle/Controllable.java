package com.dorbedor.radio.models.core.lifecycle;

/**
 * Adds onSignedOut and onSignedIn on top of refresh(). AccountApi extends this.
 */
public interface Controllable extends Stoppable {

	void onSignedOut();

	void onSignedIn();

}
