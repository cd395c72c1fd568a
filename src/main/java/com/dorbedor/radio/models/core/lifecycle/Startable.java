package com.dorbedor.radio.models.core.lifecycle;

/**
 * Lifecycle hook with a single start() method. UserApi extends it.
 */
public interface Startable {

    void start();

}
