/*
 * Lets the user set a sleep timer by dragging a TimeLine, and keeps the displayed end time in step
 * with it. Dragging only previews the end time. Releasing either schedules the AlarmReceiver
 * shutdown alarm and stores the absolute end time under "time_shut_down", or cancels the alarm and
 * removes that key. A two-second timer calls restoreCountdown, which rebuilds the view from that
 * stored time, so the preference is the state the drag handler and the refresh share.
 */
package com.dorbedor.radio.ui.fragment.settings;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.utils.PreferenceUtils;
import com.dorbedor.radio.receivers.AlarmReceiver;
import com.dorbedor.radio.router.annotation.RouteTarget;
import com.dorbedor.radio.ui.fragment.BaseFragment;
import com.dorbedor.radio.ui.widget.TimeLine;
import com.dorbedor.radio.umengstatistics.event.SettingDetailEvent;
import com.dorbedor.radio.umengstatistics.UmengManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

@RouteTarget(name = "Shutdown")
public class ShutDownFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_timing_shut_down;
    }

    private TextView tomorrowTv;
    private TextView timeShutDownTv;
    private TextView shutDownTv;
    private TimeLine timeLine;
    private TextView tipTv;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tomorrowTv = (TextView) view.findViewById(R.id.tomorrow);
        timeShutDownTv = (TextView) view.findViewById(R.id.time_shut_down);
        shutDownTv = (TextView) view.findViewById(R.id.shut_down);
        timeLine = (TimeLine)view.findViewById(R.id.timeline);
        tipTv = (TextView) view.findViewById(R.id.tip);

        ((TextView) view.findViewById(R.id.top_bar_title)).setText(getString(R.string.fragment_shutdown_title));

        timeLine.setProgressChangeCallback(new TimeLine.ProgressChangeCallback() {
            @Override
            public void onDragStart() {

            }

            @Override
            public void onProgressChanged(float progress, long duration) {
                showCountdown(System.currentTimeMillis(), duration);
            }

            @Override
            public void onDragStop(float progress, long duration) {
                AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
                long currentTime = System.currentTimeMillis();
                // A zero position, or anything under 5,000 ms, counts as turning the timer off.
                // Example: releasing at 30 minutes gives a duration of 1,800,000, so the alarm
                // fires at now + 1,800,000 ms.
                if (0 != progress && duration >= 5 * 1000) {
                    tipTv.setVisibility(View.INVISIBLE);
                    // From API 19, plain set() may be deferred by the system, so setExact keeps
                    // the shutdown on time there.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        alarmManager.setExact(AlarmManager.RTC_WAKEUP, duration + currentTime, AlarmReceiver.getShutDownPendingIntent());
                    } else {
                        alarmManager.set(AlarmManager.RTC_WAKEUP, duration + currentTime, AlarmReceiver.getShutDownPendingIntent());
                    }
                    // It is stored as an absolute epoch time rather than a duration, so
                    // restoreCountdown can work out what is left at any later moment.
                    PreferenceUtils.put("time_shut_down", currentTime+duration);
                    UmengManager.trackEventByIndex(5, SettingDetailEvent.class, new int[0]);
                } else {
                    // Cancelling with the same PendingIntent used for scheduling matches and
                    // removes the earlier alarm.
                    alarmManager.cancel(AlarmReceiver.getShutDownPendingIntent());
                    tipTv.setVisibility(View.VISIBLE);
                    PreferenceUtils.remove("time_shut_down");
                }
            }
        });

        //每间隔2秒定时器
        Observable.interval(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Action1<Long>() {
                    // Runs on the main thread every two seconds until bindToLifecycle ends the
                    // stream, re-syncing the view with the stored end time.
                    @Override
                    public void call(Long aLong) {
                        //当进度条不处于拖动状态，则在定时器里面重新刷新定时关闭时间
                        if(!dragging) {
                            restoreCountdown();
                        }
                    }
                });
    }

    /**
     * 恢复倒计时，根据上一次记录下来的正在倒计时的时间点来重新恢复倒计时。
     */
    private void restoreCountdown() {
        if (! timeLine.isDragging()) {
            long now = System.currentTimeMillis();
            // Defaulting to now makes a missing key give a countdown of 0, which takes the off
            // branch.
            long countdownPoint = (long)PreferenceUtils.get("time_shut_down", now);
            long countdown = countdownPoint - now;
            if (countdown > 0) {
                showCountdown(now, countdown);
                // The handle position is the remaining time as a fraction of the line's total
                // length: if that length is 3,600,000, then 1,800,000 ms left gives 0.5.
                timeLine.setProgress((float)countdown/timeLine.getTotalLength());
                tipTv.setVisibility(View.INVISIBLE);
            } else {
                showCountdown(System.currentTimeMillis(), 0);
                timeLine.setProgress(0);
                tipTv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows the end time as HH:mm and, for a positive duration, whether it falls today or
     * tomorrow. A negative duration is clamped to 0.
     */
    private void showCountdown(long currentMillis, long duration) {
        duration = duration < 0 ? 0 : duration;
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        Date date = new Date(currentMillis + duration);
        timeShutDownTv.setText(format.format(date));
        if(duration > 0) {
            Calendar calendarNow = Calendar.getInstance();
            calendarNow.setTimeInMillis(System.currentTimeMillis());
            Calendar calendarEnd = Calendar.getInstance();
            calendarEnd.setTimeInMillis(currentMillis + duration);
            // Day-of-year alone fails across New Year (day 365 to day 1), so the year check covers
            // that case. Example: 23:50 plus 20 minutes ends at 00:10 on the next day, so tomorrow
            // is true.
            boolean tomorrow = calendarNow.get(Calendar.DAY_OF_YEAR) < calendarEnd.get(Calendar.DAY_OF_YEAR)
                    || calendarNow.get(Calendar.YEAR) < calendarEnd.get(Calendar.YEAR);
            if(tomorrow) {
                tomorrowTv.setText(getString(R.string.fragment_shutdown_tomorrow));
                shutDownTv.setText(getString(R.string.common_close));
            }
            else {
                tomorrowTv.setText(getString(R.string.fragment_shutdown_will));
                shutDownTv.setText(getString(R.string.common_close));
            }
        }
        else {
            // With no timer, the time label keeps showing the current time and the two words
            // around it are blanked.
            tomorrowTv.setText("");
            shutDownTv.setText("");
        }
    }
}
