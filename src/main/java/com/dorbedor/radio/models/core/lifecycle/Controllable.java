package com.dorbedor.radio.models.core.lifecycle;

/**
 * Adds pause and resume on top of stop(). AccountApi extends this.
 */
public interface Controllable extends Stoppable {

	void pause();

	void resume();

}
