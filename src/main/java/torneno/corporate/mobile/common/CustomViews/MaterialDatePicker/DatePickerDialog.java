/*
 * Builds its whole layout in code: a title bar, a frame holding either the year list or the
 * framework DatePicker, and a button row. The selected date lives in mCalendar, which newInstance
 * seeds and which the DatePicker and year list change through onDayOfMonthSelected and
 * onYearSelected; each change is passed on to the registered OnDateChangedListeners. OK reads the
 * date back from the DatePicker's own fields and hands it to the callback before dismissing.
 * showYearPickerFirst and setTitle are read in onCreateView, so they must be called before the
 * view is built.
 */
package torneno.corporate.mobile.common.CustomViews.MaterialDatePicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.HashSet;

/**
 * Date picker dialog: a title in the accent colour, a list of years (shown first when asked) and
 * the framework DatePicker for month and day, with CANCEL and OK. OK hands the chosen date to the
 * OnDateSetListener, month zero-based, and closes the dialog.
 */
public class DatePickerDialog extends DialogFragment implements DatePickerController {

    /**
     * Receives the date chosen with OK; monthOfYear is zero-based, as the DatePicker returns it.
     */
    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth);
    }

    /**
     * Told whenever the selected date changes.
     */
    public interface OnDateChangedListener {
        void onDateChanged();
    }

    /**
     * Inclusive bounds of the year list and of isOutOfRange.
     */
    private static final int DEFAULT_START_YEAR = 1900;
    private static final int DEFAULT_END_YEAR = 2100;

    private final Calendar mCalendar = Calendar.getInstance();
    /**
     * A set, so a listener registered twice is still told once per change.
     */
    private final HashSet<OnDateChangedListener> mListeners = new HashSet<>();
    private OnDateSetListener mCallBack;

    private boolean mShowYearPickerFirst = false;
    private boolean mVibrate = true;
    /**
     * Stays -1 until setAccentColor is called; getAccentColor takes -1 to mean no colour was
     * given.
     */
    private int mAccentColor = -1;
    private String mTitle;

    private DatePicker mDatePicker;
    private ListView mYearList;
    private YearAdapter mYearAdapter;

    public DatePickerDialog() {
    }

    /**
     * @param monthOfYear zero-based, as Calendar gives it
     */
    public static DatePickerDialog newInstance(OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.mCallBack = callBack;
        // Calendar.set leaves the time of day as it was and, being lenient by default, rolls an
        // out-of-range day forward, e.g. day 31 with month 3 (April) gives 1 May.
        dialog.mCalendar.set(year, monthOfYear, dayOfMonth);
        return dialog;
    }

    public void showYearPickerFirst(boolean yearPicker) {
        mShowYearPickerFirst = yearPicker;
    }

    public void vibrate(boolean vibrate) {
        mVibrate = vibrate;
    }

    public void setAccentColor(int color) {
        // Alpha is forced to 255, so a translucent colour comes out opaque.
        mAccentColor = Color.argb(255, Color.red(color), Color.green(color), Color.blue(color));
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A window title exists only when this is shown as a dialog; the TextView below takes its
        // place.
        if (getDialog() != null)
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getActivity();
        // Read once here for the title and buttons; YearAdapter asks again for each row.
        int accent = getAccentColor();

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        TextView title = new TextView(context);
        title.setText(mTitle);
        title.setTextColor(Color.WHITE);
        title.setBackgroundColor(accent);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setPadding(dp(16), dp(12), dp(16), dp(12));
        title.setVisibility(mTitle == null || mTitle.length() == 0 ? View.GONE : View.VISIBLE);
        root.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        FrameLayout pickers = new FrameLayout(context);
        mDatePicker = new DatePicker(context);
        // The DatePicker starts on mCalendar's date, and every change made in it is copied back
        // through onDayOfMonthSelected.
        mDatePicker.init(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH),
                mCalendar.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        tryVibrate();
                        onDayOfMonthSelected(year, monthOfYear, dayOfMonth);
                    }
                });
        pickers.addView(mDatePicker, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));

        mYearList = new ListView(context);
        mYearAdapter = new YearAdapter();
        mYearList.setAdapter(mYearAdapter);
        mYearList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tryVibrate();
                // Row positions map straight to years: position 124 is 1900 + 124 = 2024.
                onYearSelected(getMinYear() + position);
            }
        });
        // Both pickers share the frame; showYearList makes one visible and the other gone.
        pickers.addView(mYearList, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, dp(300)));
        root.addView(pickers, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END);
        Button cancel = new Button(context, null, android.R.attr.borderlessButtonStyle);
        cancel.setText("CANCEL");
        cancel.setTag("CANCEL");
        cancel.setContentDescription("CANCEL");
        cancel.setTextColor(accent);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tryVibrate();
                dismiss();
            }
        });
        Button ok = new Button(context, null, android.R.attr.borderlessButtonStyle);
        ok.setText("OK");
        ok.setTag("OK");
        ok.setContentDescription("OK");
        ok.setTextColor(accent);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tryVibrate();
                // With no callback set, OK only dismisses.
                if (mCallBack != null)
                    mCallBack.onDateSet(DatePickerDialog.this, mDatePicker.getYear(),
                            mDatePicker.getMonth(), mDatePicker.getDayOfMonth());
                dismiss();
            }
        });
        buttons.addView(cancel);
        buttons.addView(ok);
        root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        // Called last because it touches both mYearList and mDatePicker, which exist only from
        // here on.
        showYearList(mShowYearPickerFirst);
        return root;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * Needs onCreateView to have run, since both views are null before that.
     */
    private void showYearList(boolean show) {
        mYearList.setVisibility(show ? View.VISIBLE : View.GONE);
        mDatePicker.setVisibility(show ? View.GONE : View.VISIBLE);
        // Scrolls the list to the selected year's row, e.g. 2024 is position 124.
        if (show)
            mYearList.setSelection(mCalendar.get(Calendar.YEAR) - getMinYear());
    }

    private void notifyDateChanged() {
        for (OnDateChangedListener listener : mListeners)
            listener.onDateChanged();
    }

    /**
     * Called from the year list; when the view exists it also updates the DatePicker and switches
     * back to it.
     */
    @Override
    public void onYearSelected(int year) {
        // Keeps the day inside the month of the new year, e.g. 29 February becomes the 28th.
        int day = mCalendar.get(Calendar.DAY_OF_MONTH);
        // Day 1 is set before the year so the lenient Calendar cannot roll over. From 29 February
        // 2024, setting 2023 directly would give 1 March; here the day becomes min(29, 28) = 28.
        mCalendar.set(Calendar.DAY_OF_MONTH, 1);
        mCalendar.set(Calendar.YEAR, year);
        mCalendar.set(Calendar.DAY_OF_MONTH, Math.min(day, mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        if (mDatePicker != null) {
            mDatePicker.updateDate(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH),
                    mCalendar.get(Calendar.DAY_OF_MONTH));
            // Rebinds the rows so the new year takes the selected style.
            mYearAdapter.notifyDataSetChanged();
            showYearList(false);
        }
        // Listeners are told even when the view has not been built.
        notifyDateChanged();
    }

    @Override
    public void onDayOfMonthSelected(int year, int month, int day) {
        // The month is zero-based, as the DatePicker hands it over.
        mCalendar.set(year, month, day);
        notifyDateChanged();
    }

    @Override
    public MonthAdapter.CalendarDay getSelectedDay() {
        return new MonthAdapter.CalendarDay(mCalendar);
    }

    @Override
    public int getFirstDayOfWeek() {
        // Follows the Calendar's default for its locale.
        return mCalendar.getFirstDayOfWeek();
    }

    @Override
    public int getMinYear() {
        return DEFAULT_START_YEAR;
    }

    @Override
    public int getMaxYear() {
        return DEFAULT_END_YEAR;
    }

    @Override
    public boolean isOutOfRange(int year, int month, int day) {
        // Only the year is compared; any month and day pass.
        return year < getMinYear() || year > getMaxYear();
    }

    /**
     * No days are highlighted.
     */
    @Override
    public Calendar[] getHighlightedDays() {
        return null;
    }

    /**
     * No lower limit is set beyond the minimum year.
     */
    @Override
    public Calendar getStartDate() {
        return null;
    }

    /**
     * No upper limit is set beyond the maximum year.
     */
    @Override
    public Calendar getEndDate() {
        return null;
    }

    @Override
    public boolean isThemeDark() {
        return false;
    }

    /**
     * The colour given to setAccentColor, else the theme's accent.
     */
    @Override
    public int getAccentColor() {
        // The theme lookup needs the activity; before attach, or when the theme does not resolve
        // colorAccent, -1 itself is returned.
        if (mAccentColor == -1 && getActivity() != null) {
            TypedValue value = new TypedValue();
            if (getActivity().getTheme().resolveAttribute(android.R.attr.colorAccent, value, true))
                return value.data;
        }
        return mAccentColor;
    }

    @Override
    public void tryVibrate() {
        // getView is null before onCreateView returns and after the view is destroyed, so there is
        // no feedback then.
        if (mVibrate && getView() != null)
            getView().performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
    }

    @Override
    public void registerOnDateChangedListener(OnDateChangedListener onDateChangedListener) {
        mListeners.add(onDateChangedListener);
    }

    @Override
    public void unregisterOnDateChangedListener(OnDateChangedListener onDateChangedListener) {
        mListeners.remove(onDateChangedListener);
    }

    /**
     * One row per year from getMinYear to getMaxYear; the selected year in the accent colour.
     */
    private class YearAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Inclusive range: 2100 - 1900 + 1 = 201 rows.
            return getMaxYear() - getMinYear() + 1;
        }

        @Override
        public Object getItem(int position) {
            return getMinYear() + position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row keeps the previous year's styling, so every attribute is set again
            // below.
            TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            int year = getMinYear() + position;
            // Compared with mCalendar at bind time, so notifyDataSetChanged after a year change
            // moves the highlight.
            boolean selected = year == mCalendar.get(Calendar.YEAR);
            row.setText(String.valueOf(year));
            row.setGravity(Gravity.CENTER);
            row.setPadding(0, dp(12), 0, dp(12));
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? 24 : 16);
            row.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
            row.setTextColor(selected ? getAccentColor() : Color.DKGRAY);
            return row;
        }
    }
}
