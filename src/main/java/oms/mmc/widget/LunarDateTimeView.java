/*
 * Lays out four equal-width number pickers in a row, each starting at the current moment. Years
 * run from 1900 to the current year, so no future year can be picked. A change of year or month
 * recomputes the length of that month and caps the day picker, which keeps the picked day inside
 * the month.
 */
package oms.mmc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Pickers for a birth date and hour: year, month (1-12), day and hour (0-23), starting at today.
 */
public class LunarDateTimeView extends LinearLayout {

    public interface OnDateSetListener {
        /** month is 1-based; date is the picked value as text. */
        void onDateSet(LunarDateTimeView view, int flag, int year, int month, int day, int hour, String date);
    }

    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;
    private final NumberPicker hourPicker;

    public LunarDateTimeView(Context context) {
        this(context, null);
    }

    public LunarDateTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        Calendar now = Calendar.getInstance();
        yearPicker = addPicker(1900, now.get(Calendar.YEAR), now.get(Calendar.YEAR));
        // Calendar months are 0-based, so one is added to match the 1-12 picker.
        monthPicker = addPicker(1, 12, now.get(Calendar.MONTH) + 1);
        dayPicker = addPicker(1, 31, now.get(Calendar.DAY_OF_MONTH));
        hourPicker = addPicker(0, 23, now.get(Calendar.HOUR_OF_DAY));
        NumberPicker.OnValueChangeListener fixDays = (picker, oldVal, newVal) -> updateDayRange();
        yearPicker.setOnValueChangedListener(fixDays);
        monthPicker.setOnValueChangedListener(fixDays);
        // This is called once here because the listeners fire only on user changes, not on the
        // setValue calls above, so the 31-day starting cap is narrowed to the current month.
        updateDayRange();
    }

    private NumberPicker addPicker(int min, int max, int value) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return picker;
    }

    private void updateDayRange() {
        // Using day 1 keeps the calendar from rolling into the next month. getActualMaximum gives
        // 29 for February of a leap year, 28 for other Februaries, and 30 for month 4.
        int days = new GregorianCalendar(yearPicker.getValue(), monthPicker.getValue() - 1, 1)
                .getActualMaximum(Calendar.DAY_OF_MONTH);
        dayPicker.setMaxValue(days);
    }

    public int getYear() {
        return yearPicker.getValue();
    }

    public int getMonth() {
        return monthPicker.getValue();
    }

    public int getDay() {
        return dayPicker.getValue();
    }

    public int getHour() {
        return hourPicker.getValue();
    }
}
