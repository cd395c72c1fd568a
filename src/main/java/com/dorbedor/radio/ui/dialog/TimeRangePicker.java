package com.dorbedor.radio.ui.dialog;

import android.content.Context;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * Asks for a time range with two time pickers in a row: first the start, then the end. The
 * listener gets all four values once the end is confirmed; cancelling either step reports
 * nothing. The first picker shows as soon as the object is created.
 */
public class TimeRangePicker {

    public interface TimeRangeListener {
        void onTimeRangeSet(int startHour, int startMinute, int endHour, int endMinute);
    }

    private final Context context;
    private final TimeRangeListener listener;

    public TimeRangePicker(Context context, TimeRangeListener listener) {
        this.context = context;
        this.listener = listener;
        Calendar now = Calendar.getInstance();
        new TimePickerDialog(context, new TimePickerDialog.TimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                pickEnd(hourOfDay, minute);
            }
        }, now.get(Calendar.HOUR_OF_DAY), 0, true).show();
    }

    private void pickEnd(final int startHour, final int startMinute) {
        new TimePickerDialog(context, new TimePickerDialog.TimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                if (listener != null) {
                    listener.onTimeRangeSet(startHour, startMinute, hourOfDay, minute);
                }
            }
        }, startHour, startMinute, true).show();
    }
}
