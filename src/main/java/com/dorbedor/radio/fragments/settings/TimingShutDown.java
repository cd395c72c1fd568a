/*
 * Lets the user drag a TimeLine to choose how long until a shut-down alarm fires, and shows the
 * clock time that results. When the drag ends, it schedules or cancels the alarm through
 * AlarmReceiver's pending intent. The chosen absolute time is stored under the time_shut_down
 * preference, which onResumeHook reads back to restore the slider and which the settings list
 * reads for its countdown. The display updates live while dragging, and onResumeHook skips its
 * refresh mid-drag so it cannot override the user's position.
 */
package com.dorbedor.radio.fragments.settings;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorbedor.radio.R;
import com.dorbedor.radio.fragments.BaseFragment;
import com.dorbedor.radio.models.utils.PreferenceUtils;
import com.dorbedor.radio.receivers.AlarmReceiver;
import com.dorbedor.radio.umengstatistics.UmengManager;
import com.dorbedor.radio.umengstatistics.event.SettingDetailEvent;
import com.dorbedor.radio.widgets.TimeLine;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimingShutDown extends BaseFragment {

    private TextView tomorrowView;
    private TextView timeView;
    private TextView shutDownView;
    private TimeLine timeLine;
    private TextView tipView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_timing_shut_down;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tomorrowView = (TextView) view.findViewById(R.id.tomorrow);
        timeView = (TextView) view.findViewById(R.id.time_shut_down);
        shutDownView = (TextView) view.findViewById(R.id.shut_down);
        timeLine = (TimeLine) view.findViewById(R.id.timeline);
        tipView = (TextView) view.findViewById(R.id.tip);
        ((TextView) view.findViewById(R.id.top_bar_title)).setText(getString(R.string.fragment_shutdown_title));
        timeLine.setProgressChangeCallback(new TimeLine.ProgressListener() {
            @Override
            public void onDragStart() {
            }

            @Override
            public void onProgressChanged(float progress, long totalTime) {
                updateTimeDisplay(System.currentTimeMillis(), totalTime);
            }

            @Override
            public void onDragStop(float progress, long totalTime) {
                AlarmManager am = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
                long now = System.currentTimeMillis();
                // A zero position or less than 5 s counts as switching the timer off: the alarm is
                // cancelled, the stored time is removed and the tip shows again. Otherwise
                // RTC_WAKEUP fires at now + totalTime even while the device sleeps, and that same
                // absolute time is stored; 30 minutes gives now + 1800000.
                if (0 == progress || totalTime < 5000) {
                    am.cancel(AlarmReceiver.getShutDownPendingIntent());
                    tipView.setVisibility(View.VISIBLE);
                    PreferenceUtils.remove("time_shut_down");
                } else {
                    tipView.setVisibility(View.INVISIBLE);
                    am.set(AlarmManager.RTC_WAKEUP, now + totalTime, AlarmReceiver.getShutDownPendingIntent());
                    PreferenceUtils.put("time_shut_down", now + totalTime);
                    UmengManager.trackEventWithKeys(SettingDetailEvent.eventId[5], SettingDetailEvent.class);
                }
            }
        });
    }

    @Override
    public void onResumeHook() {
        if (!timeLine.isDragging()) {
            long now = System.currentTimeMillis();
            // A missing key defaults to now, which makes remaining 0 and takes the reset branch.
            long remaining = (Long) PreferenceUtils.get("time_shut_down", now) - now;
            if (remaining > 0) {
                updateTimeDisplay(now, remaining);
                // Progress is remaining divided by the timeline's total length, so a remaining
                // value equal to half of getTotalLength gives 0.5.
                timeLine.setProgress((float)remaining / timeLine.getTotalLength());
                tipView.setVisibility(View.INVISIBLE);
            } else {
                updateTimeDisplay(System.currentTimeMillis(), 0);
                timeLine.setProgress(0);
                tipView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows now + remaining as HH:mm and marks it as tomorrow when that moment falls on a later
     * day or year. A zero or negative remaining value shows the current time with empty labels.
     */
    private void updateTimeDisplay(long now, long remianing) {
        if (remianing < 0) remianing = 0;
        SimpleDateFormat sdfFormat = new SimpleDateFormat("HH:mm");
        Date date = new Date(now + remianing);
        timeView.setText(sdfFormat.format(date));
        if (remianing > 0) {
            Calendar nowCal = Calendar.getInstance();
            nowCal.setTimeInMillis(System.currentTimeMillis());
            Calendar anotherCal = Calendar.getInstance();
            anotherCal.setTimeInMillis(now + remianing);

            // The year test covers a change of year, where the day of year drops, for example from
            // 31 December to 1 January.
            boolean isTmr = (nowCal.get(Calendar.DAY_OF_YEAR) < anotherCal.get(Calendar.DAY_OF_YEAR)) ||
                    (nowCal.get(Calendar.YEAR) < anotherCal.get(Calendar.YEAR));

            if (isTmr) {
                tomorrowView.setText(getString(R.string.fragment_shutdown_tomorrow));
                shutDownView.setText(getString(R.string.common_close));
            } else {
                tomorrowView.setText(getString(R.string.fragment_shutdown_will));
                shutDownView.setText(getString(R.string.common_close));
            }
        } else {
            tomorrowView.setText("");
            shutDownView.setText("");
        }
    }
}
