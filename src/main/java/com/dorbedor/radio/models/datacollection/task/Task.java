package com.dorbedor.radio.models.datacollection.task;

/**
 * Single-step job that CollectionManager's timers run through execute on each tick.
 */
public interface Task {
    void execute();
}
