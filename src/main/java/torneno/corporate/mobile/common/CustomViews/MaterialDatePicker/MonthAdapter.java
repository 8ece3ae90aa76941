package torneno.corporate.mobile.common.CustomViews.MaterialDatePicker;

import java.util.Calendar;

/**
 * Holds the day type the picker hands out through DatePickerController.getSelectedDay. The days
 * themselves are shown by the framework DatePicker inside DatePickerDialog.
 */
public class MonthAdapter {

    /**
     * A day as year, zero-based month and day of month.
     */
    public static class CalendarDay {
        int year;
        int month;
        int day;

        public CalendarDay(Calendar calendar) {
            this(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        }

        public CalendarDay(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }

        public int getYear() {
            return year;
        }

        public int getMonth() {
            return month;
        }

        public int getDay() {
            return day;
        }
    }
}
