/*
 * Defines the contract a date picker host implements. It has methods to report year and day
 * selections, and methods to read the selected day, the first weekday, the year and date limits,
 * the highlighted days and the theme and accent colour. It also lets callers register and
 * unregister for date-change callbacks.
 */
package torneno.corporate.mobile.common.CustomViews.MaterialDatePicker;

import android.support.annotation.ColorInt;

import java.util.Calendar;

/**
 * DatePicker controller.
 */
public interface DatePickerController {

    void onYearSelected(int year);

    void onDayOfMonthSelected(int year, int month, int day);

    MonthAdapter.CalendarDay getSelectedDay();

    int getFirstDayOfWeek();

    int getMinYear();

    int getMaxYear();

    boolean isOutOfRange(int year, int month, int day);

    /**
     * This uses the old array syntax, with the brackets after the parameter list, so the method
     * returns Calendar[].
     */
    Calendar getHighlightedDays()[];

    Calendar getStartDate();

    Calendar getEndDate();

    boolean isThemeDark();

    @ColorInt
    int getAccentColor();

    void tryVibrate();

    public void registerOnDateChangedListener(DatePickerDialog.OnDateChangedListener onDateChangedListener);

    void unregisterOnDateChangedListener(DatePickerDialog.OnDateChangedListener onDateChangedListener);
}
