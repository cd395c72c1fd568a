package com.dorbedor.radio.models.datacollection.b;

public interface Task {
    void execute();
}
