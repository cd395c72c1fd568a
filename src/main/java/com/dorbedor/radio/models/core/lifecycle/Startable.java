package com.dorbedor.radio.models.core.lifecycle;

/**
 * Lifecycle hook with a single clearCachedPages() method. UserApi extends it.
 */
public interface Startable {

    void clearCachedPages();

}
