package com.dorbedor.radio.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TimePicker;

import com.dorbedor.radio.R;

/**
 * A dialog that prompts the user for the time of day using a {@link TimePicker}.
 */
public class TimePickerDialog extends AlertDialog implements DialogInterface.OnClickListener,
        TimePicker.OnTimeChangedListener {

    /**
     * The callback interface used to indicate the user is done filling in
     * the time (they clicked on the OK button).
     */
    public interface TimeSetListener {

        /**
         * @param view      The view associated with this listener.
         * @param hourOfDay The hour that was set.
         * @param minute    The minute that was set.
         */
        void onTimeSet(TimePicker view, int hourOfDay, int minute);
    }

    // 时间设置回调实例
    private final TimeSetListener callback;

    // 初始时分
    private final int initialHour;
    private final int initialMinute;
    private final boolean is24Hour;

    private final TimePicker picker;

    /**
     * @param context      Parent.
     * @param callBack     How parent is notified.
     * @param hourOfDay    The initial hour.
     * @param minute       The initial minute.
     * @param is24HourView Whether this is a 24 hour view, or AM/PM.
     */
    public TimePickerDialog(Context context, TimeSetListener callBack, int hourOfDay, int minute, boolean is24HourView) {
        this(context, 0, callBack, hourOfDay, minute, is24HourView);
    }

    /**
     * A theme id of 0 means "use the current theme's timePickerDialogTheme attribute". If that
     * attribute is not set, the result stays 0.
     */
    static int resolveTheme(Context context, int themeResId) {
        if (themeResId == 0) {
            TypedValue outValue = new TypedValue();
            context.getTheme().resolveAttribute(android.R.attr.timePickerDialogTheme, outValue,
                    true);
            themeResId = outValue.resourceId;
        }
        return themeResId;
    }

    /**
     * @param context      Parent.
     * @param themeResId   The resource ID of the theme to apply to this dialog.
     * @param callBack     How parent is notified.
     * @param hourOfDay    The initial hour.
     * @param minute       The initial minute.
     * @param is24HourView Whether this is a 24 hour view, or AM/PM.
     */
    public TimePickerDialog(Context context,
                            int themeResId, TimeSetListener callBack, int hourOfDay, int minute, boolean is24HourView) {
        super(context, resolveTheme(context, themeResId));

        callback = callBack;
        initialHour = hourOfDay;
        initialMinute = minute;
        is24Hour = is24HourView;

        // Inflating with the dialog's own context lets the picker pick up the dialog theme.
        Context themeContext = getContext();
        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.timePickerDialogTheme, outValue,
                true);
        int resId = outValue.resourceId;
        View view = LayoutInflater.from(themeContext).inflate(R.layout.time_picker_dialog, null);
        setView(view);
        // Both buttons route to onClick below.
        setButton(BUTTON_POSITIVE, themeContext.getString(android.R.string.ok), this);
        setButton(BUTTON_NEGATIVE, themeContext.getString(android.R.string.cancel), this);

        picker = (TimePicker) view.findViewById(R.id.timePicker);

        // 初始化
        picker.setIs24HourView(is24Hour);
        // The hour is always 0 to 23, whether or not the 24-hour view is used.
        picker.setCurrentHour(initialHour);
        picker.setCurrentMinute(initialMinute);
        picker.setOnTimeChangedListener(this);
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        // empty
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case BUTTON_POSITIVE:
                if (callback != null) {
                    // Reports the picker's current values, not the initial ones.
                    callback.onTimeSet(picker, picker.getCurrentHour(), picker.getCurrentMinute());
                }
                break;
            case BUTTON_NEGATIVE:
                // cancel() rather than dismiss(), so any cancel listener fires as well.
                cancel();
                break;
        }
    }

    /**
     * Sets the current time.
     *
     * @param hourOfDay The current hour.
     * @param minute    The current minute.
     */
    public void setTime(int hourOfDay, int minute) {
        picker.setCurrentHour(hourOfDay);
        picker.setCurrentMinute(minute);
    }

    private static final String HOUR_KEY = "hour";
    private static final String MINUTE_KEY = "minute";
    private static final String IS_24_HOUR_KEY = "is24hour";

    /**
     * The time and mode are stored under the keys above, on top of the dialog's own state.
     */
    @Override
    public Bundle onSaveInstanceState() {
        Bundle state = super.onSaveInstanceState();
        state.putInt(HOUR_KEY, picker.getCurrentHour());
        state.putInt(MINUTE_KEY, picker.getCurrentMinute());
        state.putBoolean(IS_24_HOUR_KEY, picker.is24HourView());
        return state;
    }

    @Override
    public void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);
        // Bundle.getInt returns 0 for a missing key, so a bundle without these keys restores
        // 00:00. The mode is set before the time, in the same order as the constructor.
        final int hour = state.getInt(HOUR_KEY);
        final int minute = state.getInt(MINUTE_KEY);
        picker.setIs24HourView(state.getBoolean(IS_24_HOUR_KEY));
        picker.setCurrentHour(hour);
        picker.setCurrentMinute(minute);
    }
}
