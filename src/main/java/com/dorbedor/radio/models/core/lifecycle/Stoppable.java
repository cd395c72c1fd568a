package com.dorbedor.radio.models.core.lifecycle;

/**
 * Stop hook. DiscoverApi, FileCacheApi and Controllable extend it.
 */
public interface Stoppable {

	void stop();

}
