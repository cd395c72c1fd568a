package com.dorbedor.radio.models.core.lifecycle;

/**
 * Refresh hook. DiscoverApi, FileCacheApi and Controllable extend it.
 */
public interface Stoppable {

	void refresh();

}
