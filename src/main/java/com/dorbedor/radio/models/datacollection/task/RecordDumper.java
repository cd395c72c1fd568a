package com.dorbedor.radio.models.datacollection.task;

import com.dorbedor.radio.models.datacollection.model.RecordQueue;

public class RecordDumper implements Task {

    @Override
    public void execute() {
        // dump all records from in-memory queue to database
        RecordQueue.dump();
    }
}
